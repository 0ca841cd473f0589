/*
 * Renders frames offscreen on a dedicated thread and hands each frame's pixels to a bridge for a
 * consumer. The constructor creates an EGL base with a pbuffer surface of the output size and,
 * while isUserRgbToYuv holds, two framebuffers and a converter render. run makes the context
 * current, sizes the bridge's cycle buffers, blocks until the bridge reports a start, then loops:
 * the render engine draws, the frame is read back and queued with its timestamp.
 * setRenderBridgeEngine must be called before start, because setUp and the loop use the engine
 * directly. When the engine reports its end, the bridge is marked done and GL resources are freed
 * on this same thread.
 */
package com.ralvarex.videoutils.code.readpix;

import android.opengl.GLES20;
import android.util.Log;

import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;
import com.ralvarex.videoutils.code.render.RGBToYUVRender;
import com.ralvarex.videoutils.code.render.RenderBridgeEngine;
import com.ralvarex.videoutils.code.render.SZFrameBufferToTexture;

import java.nio.ByteBuffer;

public class PicCommonDecodeWorker extends Thread {
    private static final String TAG = "EglOfflineRenderer";

    private VideoConfig mConfig;

    private Bridge.EncodeBridge bridge;

    public RenderBridgeEngine renderBridgeEngine;
    private int renderListCount;
    private int currentRenderIndex;
    private long renderRelativeTimeStamp = 0;
    /**
     * Set only after the bridge reports a successful start; it gates both the draw loop and
     * whether release destroys the framebuffers and converter.
     */
    private boolean canRender = false;

    private int mWidth;
    private int mHeight;

    public SZFrameBufferToTexture szFrameBufferToTexture = null;
    public SZFrameBufferToTexture szFrameBufferRenderYuv = null;
    public RGBToYUVRender rgbToYuvRender = null;
    /**
     * Initialised to true, so the constructor builds the framebuffer and converter path unless the
     * field is changed beforehand.
     */
    public boolean isUserRgbToYuv = true;
    private EglBase eglBase;
    public PicCommonDecodeWorker(VideoConfig config, Bridge.EncodeBridge bridge) {
        super(TAG);
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        this.bridge = bridge;
        this.mConfig = config;
        this.mWidth = config.videoOutputWith;
        this.mHeight = config.videoOutputHeight;
        // The pbuffer matches the output size, so a full mWidth × mHeight read stays inside the
        // surface.
        eglBase.createPbufferSurface(mWidth, mHeight);
        if (isUserRgbToYuv) {
            szFrameBufferToTexture = new SZFrameBufferToTexture(true);
            szFrameBufferToTexture.setFboSize(mWidth, mHeight);

            szFrameBufferRenderYuv = new SZFrameBufferToTexture();
            szFrameBufferRenderYuv.setFboSize(mWidth, mHeight);

            rgbToYuvRender = new RGBToYUVRender();
            rgbToYuvRender.setColorformat(1094862674);
        }
    }

    /**
     * Runs at the end of run, on the thread that owns the context; converter resources go only if
     * rendering began, while the EGL base is released in every case.
     */
    private void release() {
        if (canRender) {
            if (isUserRgbToYuv && rgbToYuvRender != null) {
                szFrameBufferRenderYuv.destroyFramebuffer();
                szFrameBufferToTexture.destroyFramebuffer();
                rgbToYuvRender.release();
            }
        }
        eglBase.release();
    }

    /**
     * Returns true even when waitToStart fails; canRender then stays false, so run skips the loop
     * and goes straight to release.
     */
    private boolean setUp() {
        // Each cycle buffer holds one RGBA frame
        int frameSize = mWidth * mHeight * 4;
        bridge.initCycleBuffers(frameSize);

        boolean isStarted = bridge.waitToStart();
        if (isStarted) {
            canRender = true;
            if (mConfig != null) {
                if (isUserRgbToYuv) {
                    rgbToYuvRender.surfaceCreated(mWidth, mHeight, mWidth, mHeight);
                }
                renderBridgeEngine.surfaceCreated(mWidth, mHeight);
            }
        }
        return true;
    }

    /**
     * In the converter path the scene texture is drawn through the converter into
     * szFrameBufferRenderYuv, and glReadPixels must run while that framebuffer is still bound to
     * read the converted result. Each read fills mWidth × mHeight × 4 bytes, e.g. 3,686,400 for
     * 720 × 1280, matching the cycle buffer size from setUp.
     */
    public void onRenderDone(long timeStamp) {
        if (isUserRgbToYuv) {
            szFrameBufferRenderYuv.bindRenderToTextureFramebuffer();
            rgbToYuvRender.drawFrame(szFrameBufferToTexture.getTextureId(), timeStamp);
            ByteBuffer byteBuffer = bridge.getEmpytBuffer();
            GLES20.glReadPixels(0, 0, mWidth, mHeight,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
            szFrameBufferRenderYuv.unBindRenderToTextureFramebuffer();
            // renderRelativeTimeStamp is never changed from 0 here, so frames carry the engine's
            // draw time unchanged.
            bridge.addDecodedFrame(byteBuffer, timeStamp + renderRelativeTimeStamp);
        } else {
            ByteBuffer byteBuffer = bridge.getEmpytBuffer();
            GLES20.glReadPixels(0, 0, mWidth, mHeight,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
            bridge.addDecodedFrame(byteBuffer, timeStamp + renderRelativeTimeStamp);
            // In the direct path the pixels come from the pbuffer, which is swapped only after it
            // has been read.
            eglBase.swapBuffers(-1);
        }
    }

    @Override
    public void run() {
        eglBase.makeCurrent();
        boolean isSerup = setUp();
        if (isSerup) {
            GLES20.glViewport(0, 0, mWidth, mHeight);
            while (canRender) {
                System.currentTimeMillis();
                try {
                    if (isUserRgbToYuv) {
                        // Replaces the format set in the constructor with the bridge's current
                        // value on every frame.
                        rgbToYuvRender.setColorformat(bridge.getColorformat());
                        szFrameBufferToTexture.bindRenderToTextureFramebuffer();
                    }

                    // Taken before drawSelf so the time belongs to the frame about to be drawn.
                    long stamp = renderBridgeEngine.getDrawTime();
                    renderBridgeEngine.drawSelf();

                    if (isUserRgbToYuv) {
                        szFrameBufferToTexture.unBindRenderToTextureFramebuffer();
                    }

                    // The end check follows drawSelf, so that final draw is neither read back nor
                    // queued.
                    if (renderBridgeEngine.isEnd()) {
                        bridge.setDone();
                        break;
                    } else {
                        onRenderDone(stamp);
                    }
                } catch (Exception exception) {
                    // An exception skips only the current frame; canRender is unchanged, so the
                    // loop goes on to the next draw.
                    Log.d(TAG, "EglOfflineRenderer onDrawFrame with Exception:" + exception.getMessage());
                }
            }
        }
        release();
    }

    public void setRenderBridgeEngine(RenderBridgeEngine renderBridgeEngine) {
        this.renderBridgeEngine = renderBridgeEngine;
    }
}
