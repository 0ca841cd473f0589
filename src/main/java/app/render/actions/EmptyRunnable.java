package app.render.actions;

/**
 * Shared stateless instance whose run does nothing.
 */
public final class EmptyRunnable implements k.a.r.a {
    public static final EmptyRunnable instance = new EmptyRunnable();
    @Override
    public final void run() {
    }
}
