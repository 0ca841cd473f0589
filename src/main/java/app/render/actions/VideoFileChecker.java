package app.render.actions;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.storage.FileManager;
import com.tallerex.kepai.models.MusicFile;

import java.io.IOException;

/**
 * Copies the picked file to sourcePath, then checks that the copy opens as a media data source.
 */
public final class VideoFileChecker implements k.a.j_2 {
    public final MusicFile fileModel;
    public final String sourcePath;

    @Override
    public final void a(k.a.i_2 emitter) throws IOException {
        FileManager fileManager = FileManager.INSTANCE;
        Uri uri = Uri.parse(fileModel.getPath());
        fileManager.copyToFile(uri, sourcePath);
        // The copied file is only accepted if it can be opened as media
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean valid = false;
        try {
            retriever.setDataSource(sourcePath);
            valid = true;
        } catch (Exception e) {
        } finally {
            // Released in finally, so the retriever is freed whether or not the source opened.
            retriever.release();
        }
        // On success sourcePath goes to the emitter's c; otherwise an Exception goes to b.
        if (valid) {
            ((k.a.s.e.d.b.a) emitter).c(sourcePath);
        } else {
            Exception e = new Exception("Error");
            ((k.a.s.e.d.b.a) emitter).b(e);
        }
    }
    public VideoFileChecker(MusicFile fileModel, String sourcePath) {
        this.fileModel = fileModel;
        this.sourcePath = sourcePath;
    }
}
