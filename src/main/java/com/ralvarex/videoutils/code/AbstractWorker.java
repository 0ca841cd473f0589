package com.ralvarex.videoutils.code;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Base of the encode and decode workers: a named thread that sets itself up before its loop, with
 * the codec, the buffer info and the last written presentation time its subclasses share.
 */
public abstract class AbstractWorker extends Thread {
    protected MediaCodec mediaCodec;

    protected final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    /**
     * Presentation time of the last sample handed to the muxer, in microseconds.
     */
    protected long currentPresentationMs = 0;

    public AbstractWorker(String name) {
        super(name);
    }

    /**
     * Prepares the worker; false means the worker cannot run.
     */
    public abstract boolean setUp();

    protected ByteBuffer getOutputBuffer(int index) {
        return mediaCodec.getOutputBuffer(index);
    }
}
