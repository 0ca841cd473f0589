/*
 * Final chain step: takes the task result, posts FakeProgressRunnable to the UI thread with the
 * shared animator, then downloads the result into a new work video path. The downloader's return
 * value becomes what the chain emits next.
 */
package app.changeface;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;
import com.tallerex.kepai.models.TaskResult;

import java.io.File;

import app.download.VideoDownloader;
import app.storage.FileManager;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class UploadAvatarFunction implements Function {
    public final ChangeFaceActivity activity;
    public final ObjectRef fakePbAnimator;

    public UploadAvatarFunction(ChangeFaceActivity activity, ObjectRef fakePbAnimator) {
        this.activity = activity;
        this.fakePbAnimator = fakePbAnimator;
    }

    @Override
    public final Object apply(Object obj) {
        TaskResult result = (TaskResult) obj;
        // This runs on an io thread, so the progress work is posted to the UI thread rather than
        // run here.
        activity.runOnUiThread(new FakeProgressRunnable(fakePbAnimator, activity));

        String path = FileManager.INSTANCE.createWorkVideoPath();
        return new VideoDownloader().download(result.getResult(), new File(path), null);
    }
}
