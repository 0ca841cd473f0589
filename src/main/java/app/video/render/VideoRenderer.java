/*
 * GLSurfaceView renderer that drives a native renderer through VideoNative. Other code queues Task
 * objects in pendingTasks. Each onDrawFrame paces the frame, runs and removes the queued tasks on
 * the GL thread, then, if not paused and a handle exists, has the native side update and reports
 * the frame result to frameListener. Shared file paths are static and built once from FileManager.
 */
package app.video.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.ralvarex.video.nativejni.VideoNative;

import app.storage.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer {
    public static String rootDir;
    public static String trimmedVideoDir;
    public static String defaultImagePath;
    public static String tempDir;
    public static String watermarkPath;
    public static String watermarkCnPath;
    public static String cacheDir;
    public static String videoAacPath;
    public static String pcmAacPath;
    public int renderWidth;
    public int renderHeight;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * -1 means no native renderer exists; releaseRender and InitRenderTask keep this value up to
     * date.
     */
    public long renderHandle;
    public VideoNative videoNative;
    public boolean paused;
    /**
     * 0 turns on the frame pacing in onDrawFrame; any other value draws without waiting.
     */
    public int renderMode;
    public int frameIntervalMs;
    public VideoNative.NativeCallBack frameListener;
    public boolean watermarkEnabled;
    public List<Task> pendingTasks;
    public long lastFrameTime;

    static {
        // Paths are computed once at class load, and the file names are joined directly onto
        // cacheDir with no separator added.
        FileManager fileManager = FileManager.INSTANCE;
        rootDir = fileManager.getMultiSceneTemplateDir();
        tempDir = fileManager.getSingleSceneTemplateDir();
        cacheDir = fileManager.getTemplatesDir();
        trimmedVideoDir = fileManager.getCacheRoot() + File.separator + "trimmedVideo";
        watermarkPath = cacheDir + "shuiying" + ".png";
        watermarkCnPath = cacheDir + "shuiying_cn.png";
        defaultImagePath = cacheDir + "moren.jpg";


        videoAacPath = cacheDir + "videotomp3centercut" + ".aac";
        pcmAacPath = cacheDir + "mypcm" + ".aac";
    }

    public VideoRenderer() {
        this.renderHandle = -1L;
        this.videoNative = new VideoNative();
        this.paused = false;
        this.frameIntervalMs = 30;
        this.renderMode = 0;
        this.watermarkEnabled = false;
        this.pendingTasks = new ArrayList();
        this.lastFrameTime = System.currentTimeMillis();
    }

    public void releaseRender() {
        if (this.renderHandle != -1L) {
            this.videoNative.deleteRender(this.renderHandle);
            this.renderHandle = -1L;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        int i;
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // 16640 is GL_COLOR_BUFFER_BIT combined with GL_DEPTH_BUFFER_BIT.
        GLES20.glClear(16640);
        GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
        if (this.renderMode == 0) {
            // Wait until at least frameIntervalMs has passed since the last frame
            long now;
            // For example, with lastFrameTime 1000, now 1010 and interval 30, it sleeps 20 ms; the
            // loop rechecks the clock, so an early wakeup or interrupt just sleeps again.
            for(now = System.currentTimeMillis(); now - this.lastFrameTime < (long)this.frameIntervalMs; now = System.currentTimeMillis()) {
                try {
                    Thread.sleep((long)this.frameIntervalMs - (now - this.lastFrameTime));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            this.lastFrameTime = now;
        }

        // Running a snapshot lets tasks queue new tasks without disturbing the loop; removeAll
        // then drops only the snapshot tasks and any equal instance re-added meanwhile, leaving
        // later ones for the next frame.
        List<Task> tasks = new ArrayList(this.pendingTasks);

        for(i = 0; i < tasks.size(); ++i) {
            ((Task)tasks.get(i)).run();
        }

        this.pendingTasks.removeAll(tasks);
        if (!this.paused) {
            if (this.renderHandle != -1L) {
                // Enables blending with source alpha and one minus source alpha.
                GLES20.glEnable(3042);
                GLES20.glBlendFunc(770, 771);
                System.currentTimeMillis();
                this.videoNative.getRenderFram(this.renderHandle);
                this.videoNative.updateRender(this.renderHandle);
                this.videoNative.getRenderFram(this.renderHandle);
                if (this.frameListener != null) {
                    // The listener receives the result of the third getRenderFram call, which
                    // comes after updateRender.
                    this.frameListener.onStatus(this.videoNative.getRenderFram(this.renderHandle));
                }
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for glViewport in onDrawFrame and for initGLView in InitRenderTask.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /**
     * Unit of work queued in pendingTasks and run on the GL thread inside onDrawFrame before
     * drawing.
     */
    public interface Task {
        void run();
    }
}
