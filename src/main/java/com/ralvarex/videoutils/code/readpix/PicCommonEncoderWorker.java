/*
 * Pulls rendered frames from the bridge on a worker thread and writes only the first one to
 * config.filePath as a JPEG. run calls setUp, reports the outcome to the bridge with setStarted (1
 * on success, -1 when config is null), and then doEncode takes frames and returns each buffer to
 * the bridge's pool. The loop stops after fpsTotle frames, on interrupt, or on an empty poll once
 * setEndUse(true) has been called. isEnd becomes true after the loop, whether or not setup
 * succeeded. The scaling, mirroring and pixel-extraction helpers are standalone Bitmap utilities
 * that the encode loop does not call.
 */
package com.ralvarex.videoutils.code.readpix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.ralvarex.videoutils.code.AbstractWorker;
import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;

import java.io.FileOutputStream;

public class PicCommonEncoderWorker extends AbstractWorker {
    private static final String TAG = "GifCommonEncoderWorker";
    private static final boolean VERBOSE = false;           // 是否打印详细日志

    private final Bridge.EncodeBridge encodeBridge;

    private byte[] frameData;
    private boolean useSofeEncode = false;
    private int mVideoColorFormat;
    private int trackIndex = 0;

    private final VideoConfig config;
    public boolean isEnd = false;

    /**
     * Volatile because setEndUse is called from another thread while doEncode reads the flag.
     */
    private volatile boolean isUseEnd = false;
    private boolean isUserRgbToYuv = false;

    /**
     * Frame count at which doEncode stops; with 30 it stops after the 30th frame, and with 0 or
     * less it stops after the first because count is already 1.
     */
    private int fpsTotle = 0;
    private int count = 0;

    public PicCommonEncoderWorker(VideoConfig config,
                                  Bridge.EncodeBridge encodeBridge,
                                  int fpsTotle) {
        super("PicCommonEncoderWorker");
        this.config = config;
        this.encodeBridge = encodeBridge;
        this.fpsTotle = fpsTotle;
    }

    // Saves the first frame as a JPEG and recycles every frame until fpsTotle frames arrived
    private void doEncode() {
        // A null frame ends the loop only after setEndUse(true); until then the loop polls again.
        while (!isInterrupted()) {
            Bridge.VideoFrame frame = encodeBridge.getDecodedFrame();
            if (frame != null) {
                count++;
                if (count == 1) {
                    Bitmap bitmap = Bitmap.createBitmap(
                            config.videoOutputWith,
                            config.videoOutputHeight,
                            Bitmap.Config.ARGB_8888
                    );
                    // The buffer must hold at least width × height × 4 bytes from its current
                    // position, e.g. 3,686,400 for 720 × 1280, or the copy throws.
                    bitmap.copyPixelsFromBuffer(frame.byteBuffer);
                    saveBitmap(bitmap, config.filePath);
                    bitmap.recycle();
                }
                // Every frame's buffer goes back to the bridge, including the one saved as JPEG,
                // so the pool is refilled for the producer.
                encodeBridge.recycleBuffer(frame.byteBuffer);
                if (count >= fpsTotle) {
                    break; // 收到最后一帧，结束编码
                }
            } else if (isUseEnd) {
                break;
            }
        }
    }

    /**
     * Writes at JPEG quality 100; try-with-resources closes the stream, and any failure, such as a
     * bad path, is only printed, so callers get no error.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Scales only the vertical axis, so a scale of -1 flips the image upside down. createBitmap
     * can return the same object for an identity matrix; only when it returns a new bitmap is the
     * input recycled, so callers must not reuse the input after a real scale.
     */
    private Bitmap scaleBitmap(Bitmap initialBitmap, float scale) {
        if (initialBitmap == null) {
            return null;
        }
        int bmpWidth = initialBitmap.getWidth();
        int bmpHeight = initialBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, scale);
        Bitmap tempBitmap = Bitmap.createBitmap(
                initialBitmap, 0, 0, bmpWidth, bmpHeight, matrix, false
        );
        if (tempBitmap.equals(initialBitmap)) {
            return tempBitmap;
        } else {
            initialBitmap.recycle();
            return tempBitmap;
        }
    }

    /**
     * Flips the source vertically into an intermediate bitmap, then stretches it onto a new
     * ARGB_8888 canvas of newWidth × newHeight; the source bitmap itself is left untouched.
     */
    public Bitmap convert(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        Bitmap verticalMirrorBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        canvas.drawBitmap(verticalMirrorBitmap,
                new Rect(0, 0, verticalMirrorBitmap.getWidth(), verticalMirrorBitmap.getHeight()),
                new Rect(0, 0, newWidth, newHeight),
                null);
        return newBitmap;
    }

    /**
     * Returns packed ARGB ints in row-major order, with the stride equal to the width, so pixel
     * (x, y) is at y * width + x.
     */
    public int[] getImageData(Bitmap bitmap) {
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int pixels[] = new int[imgWidth * imgHeight];
        bitmap.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        return pixels;
    }

    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public void run() {
        boolean isStarted = setUp();
        if (isStarted) {
            encodeBridge.setStarted(1);
            doEncode();
        } else {
            encodeBridge.setStarted(-1);
        }
        // Set before release and on both the success and failure paths, so isEnd reports only that
        // run has finished.
        isEnd = true;
        try {
            // Exceptions from release are swallowed so that run always reaches its end.
            release();
        } catch (Exception exception) {
        }
    }

    public void setEndUse(boolean isUseEnd) {
        this.isUseEnd = isUseEnd;
    }

    private void release() {

    }

    @Override
    public boolean setUp() {
        if (config == null) {
            return false;
        }
        Log.d("EncodeParam", "width * height = "
                + config.videoOutputWith + " * " + config.videoOutputHeight
                + " ,videoFrameRate:" + config.videoFrameRate
                + " ,iFrameInterval:" + config.videoIFrameInterval);

        mVideoColorFormat = chooseVideoEncoder();
        useSofeEncode = true;
        // Publishes a fixed colour format to the bridge, the same constant the picture decode
        // worker sets on its converter.
        encodeBridge.setColorformat(1094862674);
        // isUserRgbToYuv is false here, so frameData gets the RGBA size; for 720 × 1280 that is
        // 3,686,400 bytes, against 1,382,400 for the width × height × 3/2 branch.
        if (isUserRgbToYuv) {
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 3 / 2];
        } else {
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 4];
        }
        return true;
    }

    private int chooseVideoEncoder() {
        return 0;
    }
}
