package lib.video.render.compose;

import com.ralvarex.video.record.NewRecordActivity;
import com.ralvarex.videoutils.code.readpix.VideoCommonEncoderWorker;
import com.tallerex.kepai.activity.export.ExportActivity;
import com.tallerex.kepai.database.entity.WorkData;
import com.tallerex.kepai.models.KePaiTemplateModel;

import java.util.Locale;

import app.data.database.AppDatabaseHolder;
import app.video.export.RenderListener;

/**
 * Reports the saving on the saving screen: the ring and the percentage follow the render; when
 * the render ends the encoder is let finish and the video file is closed, so the engine can add
 * the audio; when that is done the work is recorded in My Works and the result screen opens.
 */
public class ProgressListener implements RenderListener {
    public final NewRecordActivity activity;

    public ProgressListener(NewRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * p runs from 0 to 0.5 while the frames render (the second half is the audio mux).
     */
    @Override
    public void onProgress(float p, int cur, int total) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                showProgress(p);
            }
        });
    }

    private void showProgress(float p) {
        activity.progress = p;
        activity.progressRing.setProgress(p * 360f);
        activity.progressRing.invalidate();
        activity.progressText.setText(String.format(Locale.getDefault(), "%d%%", (int) (p * 100)));
    }

    @Override
    public void onRenderReady() {
    }

    /**
     * Runs off the main thread. The encoder ends by itself once the frame reader has handed over
     * its last frame; then the writer is stopped and the workers are released.
     */
    @Override
    public void onRenderEnd() {
        VideoCommonEncoderWorker videoThread = activity.videoThread;
        if (videoThread != null) {
            try {
                videoThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        NewRecordActivity.stopRecording(activity);
    }

    /**
     * Runs off the main thread, after the engine has written the finished video into My Works:
     * the work is stored (name, duration and size of the template) and shown on the result screen,
     * unless the saving was cancelled meanwhile.
     */
    @Override
    public void onExportEnd() {
        if (activity.isFinishing()) {
            return;
        }
        KePaiTemplateModel template = activity.template;
        String workPath = activity.compositor.renderer.getTempOutputPath();
        WorkData work = new WorkData(String.valueOf(template.getId()), template.getName(), template.getDuration(),
                workPath, activity.videoWidth, activity.videoHeight);
        AppDatabaseHolder.database.workDataDao().insert(work);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                showProgress(1f);
                ExportActivity.start(activity, workPath, activity.videoWidth / (float) activity.videoHeight);
                activity.finish();
            }
        });
    }
}
