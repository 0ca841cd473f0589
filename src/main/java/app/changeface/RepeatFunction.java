/*
 * Sets the retry policy for the task-result poll. Errors pass through NoResultRetryPredicate while
 * it holds, and each one waits six seconds before triggering a resubscribe. When the predicate
 * stops, the error stream completes, which ends the outer stream, and NullCrashAction runs.
 */
package app.changeface;

import java.util.concurrent.atomic.AtomicInteger;

public final class RepeatFunction implements io.reactivex.functions.Function<Object, Object> {
    public static final RepeatFunction INSTANCE = new RepeatFunction();

    @Override
    public final Object apply(Object o) {
        io.reactivex.Observable errors = (io.reactivex.Observable) o;
        // The counter is created inside apply, so each retryWhen subscription starts counting from
        // zero.
        AtomicInteger count = new AtomicInteger();
        NoResultRetryPredicate predicate = new NoResultRetryPredicate(count);
        io.reactivex.Observable delayed = errors.takeWhile(predicate)
                .flatMap(RetryDelayFunction.INSTANCE, false, Integer.MAX_VALUE);
        NullCrashAction action = NullCrashAction.INSTANCE;
        io.reactivex.functions.Consumer<Object> noOp = io.reactivex.internal.functions.Functions.emptyConsumer();
        return delayed.doOnComplete(action);
    }
}
