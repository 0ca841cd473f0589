package app.changeface;

import com.tallerex.kepai.models.BeginTaskResult;

import app.net.ApiClientFactory;
import app.net.KePaiApi;

import java.util.Objects;

public final class BeginTaskMapper implements k.a.r.c {
    public static final BeginTaskMapper INSTANCE = new BeginTaskMapper();

    @Override
    public final Object a(Object o) {
        // The argument must be a BeginTaskResult; its tid is sent as the only parameter.
        BeginTaskResult t = (BeginTaskResult) o;
        KePaiApi api = ApiClientFactory.api;
        m.d[] pairs = new m.d[1];
        Long tid = t.getTid();
        pairs[0] = new m.d<>("tid", tid);
        // TaskResultMapper turns non-200 codes and empty results into errors before RepeatFunction
        // is attached.
        k.a.h_2 taskResults = api.getTaskResult(m.k.f.m(pairs))
                .i(TaskResultMapper.INSTANCE, false, Integer.MAX_VALUE);
        RepeatFunction retryHandler = RepeatFunction.INSTANCE;
        Objects.requireNonNull(taskResults);
        return k.a.t.a.E(new k.a.s.e.d.q_2<>(taskResults, retryHandler));
    }
}
