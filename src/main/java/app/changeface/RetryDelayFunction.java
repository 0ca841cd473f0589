/*
 * Supplies the wait between task-result retries as a single timer on the computation scheduler,
 * ignoring the error value it receives.
 */
package app.changeface;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class RetryDelayFunction implements io.reactivex.functions.Function<Object, Object> {
    public static final RetryDelayFunction INSTANCE = new RetryDelayFunction();

    // emits after a six second delay
    @Override
    public final Object apply(Object o) {
        TimeUnit unit = TimeUnit.SECONDS;
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Math.max keeps the delay non-negative; with 6 and 0 it is always 6 seconds.
        return io.reactivex.Observable.timer(Math.max(6L, 0L), unit, scheduler);
    }
}
