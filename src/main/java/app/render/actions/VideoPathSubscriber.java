package app.render.actions;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.storage.FileManager;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

import java.io.IOException;
import java.util.List;

/**
 * Copies the first picked item into sourcePath. The path is emitted only if MediaMetadataRetriever
 * can open the copy; otherwise an error is emitted.
 */
public final class VideoPathSubscriber implements k.a.j_2 {
    public final m.p.c.q_2 resultList;
    public final String sourcePath;

    public VideoPathSubscriber(m.p.c.q_2 resultList, String str) {
        this.resultList = resultList;
        this.sourcePath = str;
    }

    @Override
    public final void a(k.a.i_2 emitter) throws IOException {
        m.p.c.q_2 resultList = this.resultList;
        String str = this.sourcePath;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        FileManager fileManager = FileManager.INSTANCE;
        boolean playable = false;
        // Only the first entry of the result list is used.
        Uri parse = Uri.parse(((i.k.a.a.a1.a) ((List) resultList.e).get(0)).f);
        fileManager.copyUriToFile(parse, str);
        // The copied file only counts as a video if the retriever can open it
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(str);
            playable = true;
        } catch (Exception e) {
        } finally {
            // Released in finally, so the retriever is freed whether the file opened or not.
            retriever.release();
        }
        k.a.s.e.d.b.a createEmitter = (k.a.s.e.d.b.a) emitter;
        if (playable) {
            createEmitter.c(str);
        } else {
            // The error carries no message. Subscribers only learn that the file is not readable.
            createEmitter.b(new Throwable());
        }
    }
}
