/*
 * Interceptor that proceeds with the request and returns the response rebuilt through its builder
 * without changing any field; responses without a body pass through as they are.
 */
package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ResponseCheckInterceptor implements Interceptor {
    public static final ResponseCheckInterceptor instance = new ResponseCheckInterceptor();

    @Override
    public final Response intercept(Chain chain) throws IOException {
        HttpClientHolder httpClientHolder = HttpClientHolder.INSTANCE;
        Response proceed = chain.proceed(chain.request());
        if (proceed.body() == null) {
            return proceed;
        }
        Response.Builder builder = proceed.newBuilder();
        return builder.build();
    }
}
