/*
 * Declares audio and video sample types and a muxer whose addTrack returns track 0 for any input
 * and whose writeSampleData does nothing.
 */
package com.ralvarex.videoutils.code;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class VideoCrossMuxer {
    public  enum SampleType {
        AUDIO,
        VIDEO
    }

    /**
     * 添加轨道
     */
    public synchronized int addTrack(MediaFormat mediaFormat, SampleType videoType) {
        return 0;
    }

    /**
     * 写入流
     */
    public void writeSampleData(int trackIndex, ByteBuffer content, MediaCodec.BufferInfo info) {

    }

}
