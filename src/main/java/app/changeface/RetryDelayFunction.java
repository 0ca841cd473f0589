package app.changeface;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class RetryDelayFunction implements k.a.r.c {
    public static final RetryDelayFunction INSTANCE = new RetryDelayFunction();

    // emits after a six second delay
    @Override
    public final Object a(Object o) {
        TimeUnit unit = TimeUnit.SECONDS;
        k.a.m_2 scheduler = k.a.u.a.b;
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Math.max clamps the delay to at least zero, so it stays 6 seconds; a negative value
        // would become 0.
        return k.a.t.a.E(new k.a.s.e.d.x(Math.max(6L, 0L), unit, scheduler));
    }
}
