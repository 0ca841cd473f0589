/*
 * Maps a successful HTTP response to a local file path. It creates the target file and any missing
 * parent folders, copies the response body into the file in 4096-byte chunks, and returns the
 * file's canonical path. The finally block closes both streams and the body and clears the
 * downloader's first progress-listener slot, whether the copy succeeds or throws.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

import io.reactivex.functions.Function;

public final class FileDownloadMapper implements Function<Response, String> {
    public final VideoDownloader this$0;
    public final File $file;

    public FileDownloadMapper(VideoDownloader videoDownloader, File file) {
        this.this$0 = videoDownloader;
        this.$file = file;
    }

    @Override
    public final String apply(Response response) throws IOException {
        InputStream inputStream;
        if (!this.$file.exists()) {
            File parentFile = this.$file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            this.$file.createNewFile();
        }
        ResponseBody responseBody = response.body();
        // A null body leaves inputStream null, so the loop below stops at once and the file ends
        // up empty, because the FileOutputStream truncates any old content.
        if (responseBody == null) {
            inputStream = null;
        } else {
            inputStream = responseBody.source().inputStream();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(this.$file);
        byte[] bArr = new byte[4096];
        try {
            while (true) {
                Integer valueOf = inputStream != null ? Integer.valueOf(inputStream.read(bArr)) : null;
                if (valueOf == null || valueOf.intValue() == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, valueOf.intValue());
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            fileOutputStream.close();
            ResponseBody responseBody2 = response.body();
            if (responseBody2 != null) {
                responseBody2.close();
            }
            // This clears the same slot that DownloadSlotResetConsumer clears on the error path.
            this.this$0.progressListeners[0] = null;
        }
        return this.$file.getCanonicalPath();
    }
}
