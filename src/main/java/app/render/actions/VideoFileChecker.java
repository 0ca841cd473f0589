/*
 * Observable source that copies the file behind a music model's URI to sourcePath, then checks
 * that the copy opens as media with MediaMetadataRetriever and emits either that path or an error.
 * The copy and the check run on the thread that subscribes.
 */
package app.render.actions;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.storage.FileManager;
import com.tallerex.kepai.models.MusicFile;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class VideoFileChecker implements ObservableOnSubscribe {
    public final MusicFile fileModel;
    public final String sourcePath;

    @Override
    public final void subscribe(ObservableEmitter emitter) throws IOException {
        FileManager fileManager = FileManager.INSTANCE;
        Uri uri = Uri.parse(fileModel.getPath());
        // An IOException from the copy escapes subscribe, and RxJava's create routes it to onError
        // before the check runs.
        fileManager.copyUriToFile(uri, sourcePath);
        // The copied file is only accepted if it can be opened as media
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean valid = false;
        try {
            retriever.setDataSource(sourcePath);
            valid = true;
        } catch (Exception e) {
        } finally {
            // Release runs on both paths, so the retriever is freed even when setDataSource
            // throws.
            retriever.release();
        }
        // On success sourcePath goes to onNext; otherwise an Exception goes to onError.
        if (valid) {
            // No onComplete follows the path, so subscribers see only this one item.
            emitter.onNext(sourcePath);
        } else {
            Exception e = new Exception("Error");
            emitter.onError(e);
        }
    }
    public VideoFileChecker(MusicFile fileModel, String sourcePath) {
        this.fileModel = fileModel;
        this.sourcePath = sourcePath;
    }
}
