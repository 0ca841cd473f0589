/*
 * Observable source that copies the first picked media item to sourcePath, checks that
 * MediaMetadataRetriever can open the copy, and emits the path if it can. Unlike
 * VideoCheckSubscriber, success sends the path through onNext and does not call onComplete.
 */
package app.render.actions;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.storage.FileManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

import java.io.IOException;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class VideoPathSubscriber implements ObservableOnSubscribe {
    public final List resultList;
    public final String sourcePath;

    public VideoPathSubscriber(List resultList, String str) {
        this.resultList = resultList;
        this.sourcePath = str;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws IOException {
        String str = this.sourcePath;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        FileManager fileManager = FileManager.INSTANCE;
        boolean playable = false;
        // resultList must be non-empty. An IndexOutOfBoundsException here, or an IOException from
        // copyUriToFile, leaves subscribe and reaches downstream as onError through
        // Observable.create.
        Uri parse = Uri.parse(((LocalMedia) resultList.get(0)).getPath());
        fileManager.copyUriToFile(parse, str);
        // The copied file only counts as a video if the retriever can open it
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(str);
            playable = true;
        } catch (Exception e) {
        } finally {
            retriever.release();
        }
        ObservableEmitter createEmitter = emitter;
        if (playable) {
            // Downstream receives the path of the copied file, not the picked URI.
            createEmitter.onNext(str);
        } else {
            // A bare Throwable with no message marks a file the retriever could not open.
            createEmitter.onError(new Throwable());
        }
    }
}
