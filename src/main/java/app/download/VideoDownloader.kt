package app.download

import io.reactivex.Observable
import okhttp3.OkHttpClient
import java.io.File

/**
 * Downloads one URL into a file with OkHttp. The listener in slot 0 of progressListeners receives
 * the body's progress; the slot is cleared when writing ends or the download fails.
 */
class VideoDownloader {
    @JvmField
    val progressListeners = arrayOfNulls<ProgressFractionCallback>(1)

    @JvmField
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addNetworkInterceptor(ProgressResponseInterceptor(this))
        .build()

    /**
     * Emits the file's canonical path once the body is written. The request runs on the
     * subscribing thread.
     */
    fun download(url: String, file: File, listener: ProgressFractionCallback?): Observable<String> {
        progressListeners[0] = listener
        return Observable.create(UrlDownloadSubscribe(url, this))
            .map(FileDownloadMapper(this, file))
            .doOnError(DownloadSlotResetConsumer(this))
    }

    // The other versions' downloaders (ImageDownloader, DownloadHelper, ImageSaver) are this
    // class; they download without progress.
    fun download(url: String, file: File): Observable<String> = download(url, file, null)

    fun downloadFile(url: String, file: File): Observable<String> = download(url, file, null)
}
