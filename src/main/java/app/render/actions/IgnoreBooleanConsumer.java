package app.render.actions;

/**
 * Shared stateless instance that discards every value it is given.
 */
public final class IgnoreBooleanConsumer implements k.a.r.b {
    public static final IgnoreBooleanConsumer instance = new IgnoreBooleanConsumer();

    @Override
    public final void a(Object p0) {
    }
}
