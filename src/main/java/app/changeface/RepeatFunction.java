package app.changeface;

import java.util.concurrent.atomic.AtomicInteger;

public final class RepeatFunction implements k.a.r.c {
    public static final RepeatFunction INSTANCE = new RepeatFunction();

    @Override
    public final Object a(Object o) {
        k.a.h_2 errors = (k.a.h_2) o;
        // A new counter is made on each call to a, so counts are never shared between calls.
        AtomicInteger count = new AtomicInteger();
        NoResultRetryPredicate predicate = new NoResultRetryPredicate(count);
        k.a.h_2 delayed = k.a.t.a.E(new k.a.s.e.d.w<>(errors, predicate))
                .i(RetryDelayFunction.INSTANCE, false, Integer.MAX_VALUE);
        NullCrashAction action = NullCrashAction.INSTANCE;
        k.a.r.b<Object> noOp = k.a.s.b.a.d;
        // NullCrashAction takes the third callback slot of g.
        return delayed.g(noOp, noOp, action, k.a.s.b.a.c);
    }
}
