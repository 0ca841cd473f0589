/*
 * OkHttp interceptor that wraps each response body in a ProgressResponseBody, passing it the
 * downloader's progressListeners array; responses without a body pass through unchanged.
 */
package app.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ProgressResponseInterceptor implements Interceptor {
    public final VideoDownloader this$0;

    public ProgressResponseInterceptor(VideoDownloader videoDownloader) {
        this.this$0 = videoDownloader;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Chain chain2 = chain;
        Response proceed = chain2.proceed(chain2.request());
        if (proceed.body() == null) {
            return proceed;
        }
        Response.Builder builder = proceed.newBuilder();
        ResponseBody responseBody = proceed.body();
        return builder.body(new ProgressResponseBody(responseBody, this.this$0.progressListeners)).build();
    }
}
