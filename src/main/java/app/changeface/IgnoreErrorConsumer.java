package app.changeface;

public final class IgnoreErrorConsumer implements k.a.r.b {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    /**
     * Discards whatever is passed in; the shared instance holds no state.
     */
    @Override
    public final void a(Object o) {
        // ignore
    }
}
