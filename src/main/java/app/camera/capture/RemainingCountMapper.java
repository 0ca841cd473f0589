/*
 * Turns each elapsed tick from a Long stream into the number of countdown seconds still left,
 * using the activity's countdownSeconds.
 */
package app.camera.capture;

import io.reactivex.functions.Function;

public final class RemainingCountMapper implements Function<Long, Integer> {
    public final RecordActivity activity;

    @Override
    public final Integer apply(Long o) {
        long elapsed = (Long) o;
        // With countdownSeconds 3, ticks 0, 1 and 2 give 2, 1 and 0, so the last tick maps to
        // zero.
        return (int) (activity.countdownSeconds - elapsed - 1L);
    }

    public RemainingCountMapper(RecordActivity activity) {
        this.activity = activity;
    }
}
