/*
 * Turns a started task into a polling stream. The task's tid is sent to the task-result endpoint,
 * and TaskResultMapper checks each response. Any error, including the empty-result case, goes to
 * RepeatFunction, which decides whether and when to subscribe again.
 */
package app.changeface;

import com.tallerex.kepai.models.BeginTaskResult;

import app.net.ApiClientFactory;
import app.net.KePaiApi;

import java.util.Objects;

public final class BeginTaskMapper implements io.reactivex.functions.Function<Object, Object> {
    public static final BeginTaskMapper INSTANCE = new BeginTaskMapper();

    @Override
    public final Object apply(Object o) {
        BeginTaskResult t = (BeginTaskResult) o;
        KePaiApi api = ApiClientFactory.api;
        kotlin.Pair[] pairs = new kotlin.Pair[1];
        Long tid = t.getTid();
        pairs[0] = new kotlin.Pair<>("tid", tid);
        io.reactivex.Observable taskResults = api.getTaskResult(kotlin.collections.MapsKt.mapOf(pairs))
                .flatMap(TaskResultMapper.INSTANCE, false, Integer.MAX_VALUE);
        RepeatFunction retryHandler = RepeatFunction.INSTANCE;
        Objects.requireNonNull(taskResults);
        // retryWhen resubscribes to the whole getTaskResult chain, so each retry uses the same tid
        // map.
        return taskResults.retryWhen(retryHandler);
    }
}
