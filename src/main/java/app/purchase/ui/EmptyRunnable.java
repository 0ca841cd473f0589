package app.purchase.ui;

/**
 * Shared no-op completion action for streams whose end needs no handling.
 */
public final class EmptyRunnable implements k.a.r.a {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
        // Nothing to do on completion.
    }
}
