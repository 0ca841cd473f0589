/*
 * Worker thread that owns the video encoder. setUp builds a MediaCodec from VideoConfig, creates
 * its input surface and publishes both through the SurfaceBridge, which the decoder worker waits
 * for before rendering. doEncode then drains the encoded output and registers the track with the
 * shared VideoCrossMuxer2 when the output format changes. It writes each new sample until an
 * end-of-stream buffer arrives or the thread is interrupted. run then releases the codec and
 * ignores any error from doing so.
 */
package com.ralvarex.videoutils.code;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.ralvarex.videoutils.code.muxer.VideoCrossMuxer2;

import java.nio.ByteBuffer;

public class VideoEncoderWorker extends AbstractWorker {
    private static final String TAG = "VideoEncoderWorker";
    private static final boolean VERBOSE = false;
    /**
     * Wait of 10,000 microseconds per dequeueOutputBuffer call, so an idle pass blocks for at most
     * 10 ms.
     */
    private static final long DEFAULT_TIMEOUT_US = 10000;
    private static final int STEP = 10;

    private final VideoConfig config;

    private boolean alreadySetup = false;

    private boolean isEncoderEOS = false;

    private int loopCount = 0;

    private final VideoCrossMuxer2 muxer;

    private InputSurface mInputSurface;
    private MediaFormat mEncoderOutputVideoFormat;
    private Bridge.SurfaceBridge videoBridge;
    private MediaFormat outputMediaFormat;
    private static int       OUTPUT_VIDEO_COLOR_FORMAT = 2130708361;

    public VideoEncoderWorker(VideoConfig config, Bridge.SurfaceBridge videoBridge, VideoCrossMuxer2 muxer) {
        super(TAG);
        this.config = config;
        this.videoBridge = videoBridge;
        this.muxer = muxer;
    }

    @Override
    public boolean setUp() {
        // Repeated calls return true without creating a second codec.
        if (alreadySetup) {
            return true;
        }
        if (config == null) {
            return false;
        }
        try {
            MediaCodecInfo videoCodecInfo = MediaUtils.selectCodec(config.mimeType);
            if (videoCodecInfo == null) {
                Log.e(TAG, "Unable to find an appropriate codec for " + config.mimeType);
                return false;
            }
            outputMediaFormat = MediaFormat.createVideoFormat(config.mimeType, config.videoOutputWith, config.videoOutputHeight);
            outputMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, OUTPUT_VIDEO_COLOR_FORMAT);
            outputMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.videoBitrate);
            outputMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.videoFrameRate);
            outputMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.videoIFrameInterval);
            // Creates the codec that selectCodec named; any exception from here on makes setUp
            // return false.
            mediaCodec = MediaCodec.createByCodecName(videoCodecInfo.getName());

            mediaCodec.configure(outputMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            // MediaCodec requires createInputSurface to come after configure and before start.
            // Frames drawn to this surface become the encoder's input.
            mInputSurface = new InputSurface(mediaCodec.createInputSurface());
            mediaCodec.start();

            // Published only after start, so the decoder worker, which polls the bridge for this
            // surface, renders into an encoder that is already running.
            videoBridge.setInputSurface(mInputSurface);
            videoBridge.setEncoder(mediaCodec);
            alreadySetup = true;
            return true;
        } catch (Exception e) {
            alreadySetup = false;
            return false;
        }
    }

    @Override
    public void run() {
        try {
            if (setUp()) {
                doEncode();
            }
        } catch (Exception e) {
            Log.d(TAG, "VideoEncoderWorker - run withException:" + e.getMessage());
        }
        try {
            release();
        } catch (Exception e) {
        }
    }

    private void doEncode() {
        while (!isInterrupted() && !isEncoderEOS) {
            // Negative results other than a format change, such as a timeout, just loop again.
            int res = mediaCodec.dequeueOutputBuffer(info, DEFAULT_TIMEOUT_US);
            if (res >= 0) {
                int outputBufferIndex = res;
                muxVideo(outputBufferIndex, info);
            } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mEncoderOutputVideoFormat = mediaCodec.getOutputFormat();
                // The muxer track is added from the codec's actual output format, not from
                // outputMediaFormat.
                muxer.addTrack(mEncoderOutputVideoFormat, VideoCrossMuxer2.SampleType.VIDEO);
            }
        }
    }


    private void muxVideo(int outputBufferIndex, MediaCodec.BufferInfo buffer) {
        ByteBuffer outBuffer = getOutputBuffer(outputBufferIndex);
        // Codec-config buffers are released without being written to the muxer.
        if ((buffer.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            return;
        }
        if (buffer.size != 0) {
            // Only samples strictly later than the last written one are muxed. For example, after
            // writing 40000, a second buffer stamped 40000 is dropped but still released below.
            if (currentPresentationMs < buffer.presentationTimeUs) {
                muxer.writeSampleData(VideoCrossMuxer2.SampleType.VIDEO, outBuffer, buffer);
                currentPresentationMs = buffer.presentationTimeUs;
                outputProgress();
            }
        }
        // Every dequeued buffer is released here, written or not, so the codec can reuse it. The
        // end-of-stream flag is checked afterwards, so the last buffer is returned too.
        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
        if ((buffer.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            synchronized (this) {
                isEncoderEOS = true;
            }
        }
    }

    private void outputProgress() {
        // Counts the samples that muxVideo writes.
        loopCount++;
        if (loopCount % 10 == 0) {
            long startTime = config.videoStartTimeMicro;
            long totalTime = config.videoDuration;
        }
    }

    private void release() {
        if (mediaCodec != null) {
            mediaCodec.release();
            mediaCodec = null;
        }
    }
}
