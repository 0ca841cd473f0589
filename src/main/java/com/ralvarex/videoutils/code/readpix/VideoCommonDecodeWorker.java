/*
 * Renders frames offscreen on its own thread and queues their pixels on the bridge for an encoder.
 * Whether conversion runs is fixed at construction from EncoderUtils.isUserRgbToYuv. With
 * conversion, the scene is drawn into a full-size framebuffer, and the converter renders into a
 * second framebuffer sized width/4 × height·3/2; each RGBA texel then carries four bytes, so one
 * read-back yields width × height × 3/2 bytes. Without conversion, the pbuffer is read as full
 * RGBA. Call setRenderBridgeEngine before start; run makes the context current, waits for the
 * bridge, loops until the engine ends, then marks the bridge done and releases.
 */
package com.ralvarex.videoutils.code.readpix;

import android.opengl.GLES20;
import android.util.Log;

import com.ralvarex.videoutils.EncoderUtils;
import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;
import com.ralvarex.videoutils.code.render.RGBToYUVRender;
import com.ralvarex.videoutils.code.render.RenderBridgeEngine;
import com.ralvarex.videoutils.code.render.SZFrameBufferToTexture;

import java.nio.ByteBuffer;

public class VideoCommonDecodeWorker extends Thread {
    private static final String TAG = "EglOfflineRenderer";

    private VideoConfig mConfig;

    private Bridge.EncodeBridge bridge;

    public RenderBridgeEngine renderBridgeEngine;
    private int renderListCount;
    private int currentRenderIndex;
    private long renderRelativeTimeStamp = 0;
    private boolean canRender = false;

    private int mWidth;
    private int mHeight;

    public SZFrameBufferToTexture szFrameBufferToTexture = null;
    public SZFrameBufferToTexture szFrameBufferRenderYuv = null;
    public RGBToYUVRender rgbToYuvRender = null;
    /**
     * Read once when the instance is created; later changes to EncoderUtils do not affect this
     * worker.
     */
    public boolean isUserRgbToYuv = EncoderUtils.isUserRgbToYuv;
    private EglBase eglBase;

    public VideoCommonDecodeWorker(VideoConfig config, Bridge.EncodeBridge bridge) {
        super(TAG);
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        this.bridge = bridge;
        this.mConfig = config;
        this.mWidth = config.videoOutputWith;
        this.mHeight = config.videoOutputHeight;
        eglBase.createPbufferSurface(mWidth, mHeight);
        if (isUserRgbToYuv) {
            szFrameBufferToTexture = new SZFrameBufferToTexture(true);
            szFrameBufferToTexture.setFboSize(mWidth, mHeight);

            // YUV data packed into RGBA pixels: width / 4, height * 3 / 2
            szFrameBufferRenderYuv = new SZFrameBufferToTexture();
            // For 720 × 1280 this is 180 × 1920 texels, and × 4 bytes gives 1,382,400 = 720 × 1280
            // × 3/2. The width must be a multiple of 4, or the integer division drops columns.
            szFrameBufferRenderYuv.setFboSize(mWidth / 4, (mHeight * 3) / 2);

            rgbToYuvRender = new RGBToYUVRender();
            // This is only the initial format; run refreshes it from the bridge before every
            // frame.
            rgbToYuvRender.setColorformat(bridge.getColorformat());
        }
    }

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

    private boolean setUp() {
        // Each cycle buffer holds one RGBA frame
        int frameSize = mWidth * mHeight * 4;
        bridge.initCycleBuffers(frameSize);

        // Blocks until the consumer reports its setup; only a true result enables the render loop.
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
        // Reports success regardless of the start result; a failed start just leaves canRender
        // false.
        return true;
    }

    public void onRenderDone(long timeStamp) {
        if (isUserRgbToYuv) {
            // The converter reads the scene texture from the first framebuffer and writes into
            // this one, which must stay bound through glReadPixels.
            szFrameBufferRenderYuv.bindRenderToTextureFramebuffer();
            rgbToYuvRender.drawFrame(szFrameBufferToTexture.getTextureId(), timeStamp);

            ByteBuffer byteBuffer = bridge.getEmpytBuffer();
            // The read size equals the YUV framebuffer's size, so the buffer is filled with
            // exactly width × height × 3/2 bytes.
            GLES20.glReadPixels(
                    0,
                    0,
                    mWidth / 4,
                    (mHeight * 3) / 2,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    byteBuffer);
            szFrameBufferRenderYuv.unBindRenderToTextureFramebuffer();
            // renderRelativeTimeStamp stays 0 here, so the queued time is the engine's draw time.
            bridge.addDecodedFrame(byteBuffer, timeStamp + renderRelativeTimeStamp);
        } else {
            ByteBuffer byteBuffer = bridge.getEmpytBuffer();
            GLES20.glReadPixels(0, 0, mWidth, mHeight,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
            bridge.addDecodedFrame(byteBuffer, timeStamp + renderRelativeTimeStamp);
            // The pbuffer is read before it is swapped, so the read captures the frame just drawn.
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
                        rgbToYuvRender.setColorformat(bridge.getColorformat());
                        szFrameBufferToTexture.bindRenderToTextureFramebuffer();
                    }

                    // Captured before drawSelf so the stamp matches the frame being drawn.
                    long stamp = renderBridgeEngine.getDrawTime();
                    renderBridgeEngine.drawSelf();

                    if (isUserRgbToYuv) {
                        szFrameBufferToTexture.unBindRenderToTextureFramebuffer();
                    }

                    // Checked after drawing, so the final draw is not queued; setDone lets the
                    // consumer stop waiting for frames.
                    if (renderBridgeEngine.isEnd()) {
                        bridge.setDone();
                        break;
                    } else {
                        onRenderDone(stamp);
                    }
                } catch (Exception exception) {
                    // An exception drops only this frame; the loop keeps running because canRender
                    // is not cleared.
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
