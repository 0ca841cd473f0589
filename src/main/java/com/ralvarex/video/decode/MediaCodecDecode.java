/*
 * Holds one MediaCodec decoder with its format, output Surface and SurfaceTexture, plus counters
 * and flags, all as public fields that other code sets and reads; release tears the three
 * resources down.
 */
package com.ralvarex.video.decode;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.util.HashMap;

/**
 * 管理MediaCodec相关的类
 */
public class MediaCodecDecode {

    /**
     * MediaCodec用于decode
     */
    public MediaCodec codec;

    public MediaCodec.BufferInfo bufferInfo = null;

    public MediaFormat format;

    public Surface surface;

    public SurfaceTexture surfaceTexture;


    public static boolean decodeEnabled = true;

    public volatile boolean stopRequested = false;

    /**
     * Each constructor call increments this, so it reads 0 after the first instance and n-1 after
     * n instances.
     */
    public static int sInstanceCount = -1;

    public int decodedFrames = 0;
    public int pendingFrames = 0;

    public boolean renderEnabled = true;

    public static HashMap<Long, MediaCodecDecode> sInstancesById = new HashMap<>();

    public MediaCodecDecode() {
        sInstanceCount +=1;
    }

    /**
     * Releases the codec, then the Surface, then the SurfaceTexture, nulling each after its
     * attempt even if it throws, so a second call does nothing; an exception from flush or stop
     * skips the remaining codec calls.
     */
    public void release(){
        if (codec != null) {
            try {
                codec.flush();
                codec.stop();
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            codec = null;
            format = null;
        }

        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            surface = null;
        }

        if (surfaceTexture != null) {
            try {
                surfaceTexture.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            surfaceTexture = null;
        }
    }

}
