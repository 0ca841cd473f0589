/*
 * Shows a screen with a cancel button, progress text and progress ring while a template's video is
 * composed and encoded into a result.mp4 path. onCreate reads the template, render infos,
 * watermark flag, music path and volume from the intent. A background thread then builds the
 * writer, the encoder config and the Compositor, and starts an encoder worker and a decode worker
 * that share one bridge. Cancel marks the writer cancelled, runs stopRecording, queues the
 * renderer release and finishes.
 */
package com.ralvarex.video.record;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.customviews.RingProgressBarWithText;
import com.tallerex.kepai.models.KePaiTemplateModel;
import com.tallerex.kepai.models.RenderInfo;

import app.storage.FileManager;
import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;
import com.ralvarex.videoutils.code.muxer.VideoCrossMuxer2;
import com.ralvarex.videoutils.code.readpix.VideoCommonDecodeWorker;
import com.ralvarex.videoutils.code.readpix.VideoCommonEncoderWorker;
import app.video.render.VideoRenderer;
import lib.video.render.compose.Compositor;
import lib.video.render.compose.ProgressListener;

import java.util.ArrayList;
import java.util.HashMap;

public class NewRecordActivity extends Activity {
    public static final int NO_FLAGS = 0;
    public VideoConfig config;
    public Handler handler = new Handler();
    public float progress = 0.0F;
    public int videoWidth;
    public int videoHeight;
    public VideoCommonEncoderWorker videoThread;
    public VideoCommonDecodeWorker audioThread;
    public TextView cancelButton;
    public TextView progressText;
    public RingProgressBarWithText progressRing;

    public VideoCrossMuxer2 mediaWriter;

    public KePaiTemplateModel template;
    public ArrayList<RenderInfo> renderInfos;

    public Boolean clearWatermark = false;
    public String backgroundMusic = "";
    public float musicVolume = 1.0F;

    /**
     * Volatile because the background thread in onCreate assigns it and the UI thread reads it in
     * the cancel handler; it stays null until that assignment runs.
     */
    public volatile Compositor compositor;

    public NewRecordActivity() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_saved);
        this.cancelButton = (TextView) this.findViewById(R.id.tv_cancel);
        this.progressText = (TextView) this.findViewById(R.id.tv_progress);
        this.progressRing = (RingProgressBarWithText) this.findViewById(R.id.progress_bar);
        template = (KePaiTemplateModel) this.getIntent().getSerializableExtra("key_template");
        clearWatermark = this.getIntent().getBooleanExtra("key_clear_watermark", false);
        renderInfos = (ArrayList<RenderInfo>) this.getIntent().getSerializableExtra("key_render_infos");
        backgroundMusic = this.getIntent().getStringExtra("key_bg_music");
        musicVolume = this.getIntent().getFloatExtra("key_music_volume", 1.0f);

        // Rounds the width up to a multiple of 16: 720 stays 720 and 721 becomes 736. The height
        // is kept as given.
        videoWidth = ((template.getWidth() + 16 - 1) / 16) * 16;
        videoHeight = template.getHeight();

        new Thread() {
            @Override
            public void run() {
                // The writer is created on the background thread, so mediaWriter is null until
                // this runs, and the cancel path must check for that.
                mediaWriter = new VideoCrossMuxer2(FileManager.INSTANCE.getCacheFilePath("result.mp4"), true, false);

                // Frame rate times width times the unrounded height, e.g. 30 × 720 × 1280 =
                // 27,648,000.
                int bitrate = 1 * template.getFrame_rate() * videoWidth * videoHeight;
                String outputPath = mediaWriter.outputPath;

                int frameRate = template.getFrame_rate();
                // The width is already a multiple of 16, so it stays the same. The height is
                // rounded up to a multiple of 8: 1080 stays 1080 and 1081 becomes 1088.
                int width = (videoWidth + 16 - 1) / 16 * 16;
                int height = (videoHeight + 8 - 1) / 8 * 8;

                NewRecordActivity.this.config = new VideoConfig(
                        null, true, false, outputPath, 0, 9223372036854775807L, "video/avc",
                        bitrate, frameRate, 3, width, height,
                        true, false, 0);

                compositor = new Compositor(template, renderInfos, clearWatermark, backgroundMusic, musicVolume, new ProgressListener(NewRecordActivity.this), mediaWriter.outputPath);
                // The two workers are connected only through this one bridge instance. The encoder
                // worker (videoThread) writes through mediaWriter and starts before the decode
                // worker (audioThread).
                Bridge.EncodeBridge frameQueue = new Bridge.EncodeBridge();
                NewRecordActivity.this.videoThread = new VideoCommonEncoderWorker(NewRecordActivity.this.config, NewRecordActivity.this.mediaWriter, frameQueue);
                NewRecordActivity.this.videoThread.start();
                NewRecordActivity.this.audioThread = new VideoCommonDecodeWorker(NewRecordActivity.this.config, frameQueue);
                // Set before start() so the frame reader has the compositor from its first run.
                NewRecordActivity.this.audioThread.renderBridgeEngine = compositor;
                NewRecordActivity.this.audioThread.start();
            }
        }.start();

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The writer is stopped and both workers are joined first. The renderer's stop is
                // then queued on the acquired renderer rather than called directly. A cancelled
                // writer drops its output.
                VideoCrossMuxer2 writer = NewRecordActivity.this.mediaWriter;
                // Cancel can be pressed before the background thread has assigned the writer.
                if (writer != null) {
                    writer.cancelled = true;
                }
                // Runs on the UI thread and blocks it until both workers have been joined.
                NewRecordActivity.stopRecording(NewRecordActivity.this);
                final Compositor current = NewRecordActivity.this.compositor;
                if (current != null) {
                    VideoRenderer renderer = current.renderer.getEngine();
                    VideoRenderer.Task task = new VideoRenderer.Task() {
                        @Override
                        public void run() {
                            current.renderer.release();
                        }
                    };
                    renderer.pendingTasks.add(task);
                }
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the cancel button is the only way to leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stops the writer first, then interrupts and joins the encoder worker and then the decode
     * worker, clearing each field afterwards. If the writer's stop throws, the exception is
     * printed and the workers are still stopped. If a join is interrupted, that worker is
     * interrupted again and its field is cleared without waiting further.
     */
    public static void stopRecording(NewRecordActivity activity) {
        try {
            if (activity.mediaWriter != null) {
                activity.mediaWriter.stop();
                activity.mediaWriter = null;
            }
            if (activity.mediaWriter != null) {
                activity.mediaWriter.cancelled = true;
                activity.mediaWriter.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity.videoThread != null) {
            activity.videoThread.interrupt();
            try {
                activity.videoThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                activity.videoThread.interrupt();
            }
            activity.videoThread = null;
        }
        if (activity.audioThread != null) {
            activity.audioThread.interrupt();
            try {
                activity.audioThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                activity.audioThread.interrupt();
            }
            activity.audioThread = null;
        }
    }
}
