/*
 * On subscription, runs a blocking GET for the URL with the downloader's OkHttp client and emits
 * the response on success or an error otherwise; the emitted response's body stays open for
 * downstream reading.
 */
package app.download;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class UrlDownloadSubscribe implements ObservableOnSubscribe<Response> {
    public final String $url;
    public final VideoDownloader this$0;

    public UrlDownloadSubscribe(String str, VideoDownloader videoDownloader) {
        this.$url = str;
        this.this$0 = videoDownloader;
    }

    @Override
    public final void subscribe(ObservableEmitter<Response> emitter) throws IOException {
        Request build = new Request.Builder().url(this.$url).build();
        Response execute = this.this$0.okHttpClient.newCall(build).execute();
        // A non-2xx status or a missing body becomes an error whose message is the response's
        // string form; any body is closed first.
        if (!execute.isSuccessful() || execute.body() == null) {
            String message = String.valueOf(execute);
            if (execute.body() != null) {
                execute.body().close();
            }
            emitter.onError(new Throwable(message));
            return;
        }
        emitter.onNext(execute);
        emitter.onComplete();
    }
}
