package app.camera.capture;

public final class RemainingCountMapper implements k.a.r.c {
    public final RecordActivity activity;

    @Override
    public final Object a(Object o) {
        RecordActivity activity = this.activity;
        long elapsed = (Long) o;
        // With countdownSeconds of 3, elapsed values 0, 1 and 2 map to 2, 1 and 0.
        return (int) (activity.countdownSeconds - elapsed - 1L);
    }

    public RemainingCountMapper(RecordActivity activity) {
        this.activity = activity;
    }
}
