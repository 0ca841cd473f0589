/*
 * Worker thread that renders frames through a RenderBridgeEngine onto the encoder's input surface.
 * setUp waits on the SurfaceBridge until the encoder worker has published its InputSurface, then
 * sets up the renderer at the configured output size. doDecode draws, timestamps and swaps one
 * frame per pass until the engine reports its end. run finishes with release whether or not setUp
 * and doDecode succeeded.
 */
package com.ralvarex.videoutils.code;

import android.media.MediaCodec;
import android.util.Log;

import com.ralvarex.videoutils.code.render.RenderBridgeEngine;

public class VideoDecoderWorker extends AbstractWorker {
    private static final String TAG = "VideoDecoderWorker";
    private static final boolean VERBOSE = false;

    private final VideoConfig config;

    private boolean decodeEos = false;

    private InputSurface mInputSurface;

    private Bridge.SurfaceBridge mVideoBridge;
    /**
     * Must be set with setRenderBridgeEngine before the thread starts. If it is still null, setUp
     * throws inside its try and returns false.
     */
    public RenderBridgeEngine renderBridgeEngine;

    private boolean isRelease = false;

    public VideoDecoderWorker(VideoConfig config, Bridge.SurfaceBridge videoBridge) {
        super(TAG);
        this.config = config;
        mVideoBridge = videoBridge;
    }

    private void doDecode() {
        while (!isInterrupted() && !decodeEos) {
            try {
                // The GL context is bound at the start of each pass and released before the pass
                // ends normally, so the next pass binds it again.
                mInputSurface.makeCurrent();
                renderBridgeEngine.drawSelf();
                if (!renderBridgeEngine.isEnd()) {
                    // The engine's draw time is multiplied by 1000 before the frame is stamped, so
                    // 40 becomes 40000.
                    mInputSurface.setPresentationTime(renderBridgeEngine.getDrawTime() * 1000);
                    mInputSurface.swapBuffers();
                    mInputSurface.releaseEGLContext();
                } else {
                    mInputSurface.releaseEGLContext();
                    return;
                }
            } catch (Throwable t) {
                // A failing frame is logged and the loop tries again; only interruption or the
                // engine's end stops it.
                Log.d(TAG, "VideoDecoderWorker - doDecode with Exception: " + t.getMessage());
            }
        }
    }

    private void release() {
        if (!isRelease) {
            try {
                if (mediaCodec != null) {
                    mediaCodec.release();
                    mediaCodec = null;
                }
                // The surface is torn down only while its context is available, and the context is
                // bound again first so the release runs with it current.
                if (mInputSurface != null && mInputSurface.isContextAvaiable()) {
                    mInputSurface.makeCurrent();
                    mInputSurface.releaseEGLContext();
                    mInputSurface.release();
                    mInputSurface = null;
                }
                // Set only when no step threw, so a failed release can be attempted again by
                // another call.
                isRelease = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            if (setUp()) {
                doDecode();
            }
        } catch (Exception e) {
            Log.d(TAG, "VideoDecoderWorker - run with Exception:" + e.getMessage());
        }
        release();
    }

    public void setRenderBridgeEngine(RenderBridgeEngine renderBridgeEngine) {
        this.renderBridgeEngine = renderBridgeEngine;
    }

    @Override
    public boolean setUp() {
        if (config == null) {
            return false;
        }
        try {
            // wait until the encoder has published its input surface
            while (mVideoBridge.getInputSurface() == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
            }
            mInputSurface = mVideoBridge.getInputSurface();
            mInputSurface.makeCurrent();
            renderBridgeEngine.surfaceCreated(config.videoOutputWith, config.videoOutputHeight);
            mInputSurface.releaseEGLContext();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
