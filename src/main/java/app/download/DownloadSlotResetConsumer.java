/*
 * Error handler that clears slot 0 of the downloader's progressListeners array when the stream
 * fails, dropping the listener held there.
 */
package app.download;

import io.reactivex.functions.Consumer;

public final class DownloadSlotResetConsumer implements Consumer<Throwable> {
    public final VideoDownloader this$0;

    public DownloadSlotResetConsumer(VideoDownloader videoDownloader) {
        this.this$0 = videoDownloader;
    }

    @Override
    public final void accept(Throwable th) {
        this.this$0.progressListeners[0] = null;
    }
}
