package app.camera.capture;

/**
 * Shared instance; whatever value is passed in is discarded.
 */
public final class IgnoreErrorCallback implements k.a.r.b {
    public static final IgnoreErrorCallback INSTANCE = new IgnoreErrorCallback();

    @Override
    public final void a(Object o) {
        // Errors are ignored.
    }
}
