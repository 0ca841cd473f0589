/*
 * Predicate that passes only while an error's message equals "NORESULT" and a shared counter has
 * not hit 112.
 */
package app.changeface;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

/**
 * Retries on a "NORESULT" error until the counter reaches 112.
 */
public final class NoResultRetryPredicate implements Predicate {
    public final AtomicInteger counter;

    public NoResultRetryPredicate(AtomicInteger counter) {
        this.counter = counter;
    }

    @Override
    public final boolean test(Object obj) {
        Throwable error = (Throwable) obj;
        // getAndIncrement is the left operand of &&, so the counter advances on every call, even
        // for other messages; from 0, calls 0 through 111 can pass and the 113th fails.
        return counter.getAndIncrement() != 112 && Intrinsics.areEqual(error.getMessage(), "NORESULT");
    }


}
