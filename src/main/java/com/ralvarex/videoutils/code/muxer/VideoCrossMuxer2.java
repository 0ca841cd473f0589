package com.ralvarex.videoutils.code.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the encoded tracks into an mp4 file with MediaMuxer. The muxer starts once every expected
 * track (video and/or audio, as given at construction) has been added; samples before that, and
 * after stop, are dropped. A cancelled writer deletes its file on stop.
 */
public class VideoCrossMuxer2 {
    public enum SampleType {
        AUDIO,
        VIDEO
    }

    public final String outputPath;

    public volatile boolean cancelled = false;

    private final boolean hasVideo;
    private final boolean hasAudio;
    private final MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean started = false;
    private boolean stopped = false;

    public VideoCrossMuxer2(String outputPath, boolean hasVideo, boolean hasAudio) {
        this.outputPath = outputPath;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + outputPath, e);
        }
    }

    /**
     * 添加轨道
     */
    public synchronized int addTrack(MediaFormat mediaFormat, SampleType videoType) {
        if (started || stopped) {
            return videoType == SampleType.VIDEO ? videoTrack : audioTrack;
        }
        int track = muxer.addTrack(mediaFormat);
        if (videoType == SampleType.VIDEO) {
            videoTrack = track;
        } else {
            audioTrack = track;
        }
        if ((!hasVideo || videoTrack >= 0) && (!hasAudio || audioTrack >= 0)) {
            muxer.start();
            started = true;
        }
        return track;
    }

    /**
     * 写入流
     */
    public synchronized void writeSampleData(SampleType sampleType, ByteBuffer content, MediaCodec.BufferInfo info) {
        if (!started || stopped || info.size <= 0) {
            return;
        }
        int track = sampleType == SampleType.VIDEO ? videoTrack : audioTrack;
        if (track < 0) {
            return;
        }
        content.position(info.offset);
        content.limit(info.offset + info.size);
        muxer.writeSampleData(track, content, info);
    }

    /**
     * Finishes the file. Only the first call acts.
     */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        try {
            if (started) {
                muxer.stop();
            }
        } finally {
            muxer.release();
            if (cancelled) {
                new File(outputPath).delete();
            }
        }
    }
}
