package com.otaliastudios.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.size.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the camera device: the CameraView of com.otaliastudios:cameraview in the modified form
 * that the recorder was written against (a take can be paused and resumed, takeVideo takes an aspect
 * ratio). No camera or microphone is driven. open() opens only when the camera and microphone
 * permissions are granted; open() and close() tell the listeners. The facing and flash that are set are
 * kept and reported back. takeVideo() starts a take that counts recorded time (paused time does not
 * count) and stops itself once the given duration is recorded. Stopping writes the short clip that ships
 * with the app (assets/cameraview/, 9:16 or 16:9 by the ratio) to the file given. While a take is paused,
 * isTakingVideo() is false and isVideoPaused() is true. Listeners run on the main thread, in the order a
 * camera calls them: start, pause/resume, end, then taken (or error).
 */
public class CameraView extends FrameLayout {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable maxDurationReached = this::stopVideo;
    private Facing facing = Facing.BACK;
    private Flash flash = Flash.OFF;
    private boolean opened;
    private File videoFile;
    private AspectRatio videoRatio;
    private boolean videoPaused;
    private int videoDuration;
    private long recordedMillis;
    private long resumedAt;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        if (opened || !granted(Manifest.permission.CAMERA) || !granted(Manifest.permission.RECORD_AUDIO)) {
            return;
        }
        opened = true;
        final CameraOptions options = new CameraOptions();
        dispatch(listener -> listener.onCameraOpened(options));
    }

    public void close() {
        if (!opened) {
            return;
        }
        stopVideo();
        opened = false;
        dispatch(CameraListener::onCameraClosed);
    }

    /** Closes the camera and drops the listeners, so callbacks still queued reach no one. */
    public void destroy() {
        close();
        listeners.clear();
    }

    public boolean isOpened() {
        return opened;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    /** Opens when the owner resumes, closes when it pauses, and is destroyed with it (the selfie screen). */
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        owner.getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (source, event) -> {
            if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) open();
            else if (event == androidx.lifecycle.Lifecycle.Event.ON_PAUSE) close();
            else if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) destroy();
        });
    }

    /**
     * Takes a picture of the open camera: no sensor stands behind it, so the picture is a plain computed one
     * (720x960, a light oval on a backdrop whose colour tells the facing), handed to onPictureTaken as JPEG.
     */
    public void takePicture() {
        if (!opened) {
            dispatch(listener -> listener.onCameraError(new CameraException("The camera is not open")));
            return;
        }
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(720, 960, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(picture);
        canvas.drawColor(facing == Facing.FRONT ? 0xFF3A6EA5 : 0xFF5B8C5A);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFF1C9A5);
        canvas.drawOval(new android.graphics.RectF(210, 220, 510, 640), paint);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        PictureResult result = new PictureResult(jpeg.toByteArray());
        dispatch(listener -> listener.onPictureTaken(result));
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void takeVideo(File file, int durationMillis, AspectRatio ratio) {
        if (!opened || videoFile != null) {
            final String message = opened ? "A video is already being taken" : "The camera is not open";
            dispatch(listener -> listener.onCameraError(new CameraException(message)));
            return;
        }
        videoFile = file;
        videoRatio = ratio;
        videoDuration = durationMillis;
        videoPaused = false;
        recordedMillis = 0L;
        resumedAt = SystemClock.uptimeMillis();
        scheduleStop();
        dispatch(CameraListener::onVideoRecordingStart);
    }

    public void pauseVideo() {
        if (videoFile == null || videoPaused) {
            return;
        }
        recordedMillis += SystemClock.uptimeMillis() - resumedAt;
        videoPaused = true;
        uiHandler.removeCallbacks(maxDurationReached);
        dispatch(CameraListener::onVideoRecordingPause);
    }

    public void resumeVideo() {
        if (videoFile == null || !videoPaused) {
            return;
        }
        videoPaused = false;
        resumedAt = SystemClock.uptimeMillis();
        scheduleStop();
        dispatch(CameraListener::onVideoRecordingResume);
    }

    public void stopVideo() {
        if (videoFile == null) {
            return;
        }
        uiHandler.removeCallbacks(maxDurationReached);
        File file = videoFile;
        AspectRatio ratio = videoRatio;
        videoFile = null;
        videoPaused = false;
        dispatch(CameraListener::onVideoRecordingEnd);
        try {
            writeClip(file, ratio);
            final VideoResult result = new VideoResult();
            dispatch(listener -> listener.onVideoTaken(result));
        } catch (IOException e) {
            final CameraException error = new CameraException("Writing the video failed: " + e.getMessage());
            dispatch(listener -> listener.onCameraError(error));
        }
    }

    public boolean isTakingVideo() {
        return videoFile != null && !videoPaused;
    }

    public boolean isVideoPaused() {
        return videoFile != null && videoPaused;
    }

    private void scheduleStop() {
        if (videoDuration > 0) {
            uiHandler.postDelayed(maxDurationReached, Math.max(0L, videoDuration - recordedMillis));
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void writeClip(File file, AspectRatio ratio) throws IOException {
        String clip = ratio != null && ratio.toFloat() < 1f ? "cameraview/take_9x16.mp4" : "cameraview/take_16x9.mp4";
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = getContext().getAssets().open(clip); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void dispatch(Call call) {
        uiHandler.post(() -> {
            for (CameraListener listener : listeners) {
                call.on(listener);
            }
        });
    }

    private interface Call {
        void on(CameraListener listener);
    }
}
