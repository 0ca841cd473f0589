package app.render.actions;

/**
 * Shared stateless instance whose run does nothing.
 */
public final class NoOpRunnable implements k.a.r.a {
    public static final NoOpRunnable instance = new NoOpRunnable();
    @Override
    public final void run() {
    }
}
