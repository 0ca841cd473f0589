/*
 * Runs a worker thread that takes frames from an EncodeBridge, converts them to a YUV layout and
 * encodes them, either with a MediaCodec hardware encoder or with a native software encoder
 * reached through EncoderUtils, and writes each encoded sample to a VideoCrossMuxer2 as video. run
 * calls setUp, which picks an encoder and colour format, tries the preferred encoder and falls
 * back to the other, and sizes the staging buffers. doEncode then loops until the bridge reports
 * done, and drains whatever the active encoder still holds. release always runs last and frees the
 * codec and the native context.
 */
package com.ralvarex.videoutils.code.readpix;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.ralvarex.videoutils.EncoderUtils;
import com.ralvarex.videoutils.code.AbstractWorker;
import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;
import com.ralvarex.videoutils.code.muxer.VideoCrossMuxer2;

import java.nio.ByteBuffer;

public class VideoCommonEncoderWorker extends AbstractWorker {

    private static final String TAG = "VideoCommonEncoderWorker";
    private static final boolean VERBOSE = false;
    private static final int STEP = 10;

    // libyuv FourCC codes
    private static final int FOURCC_I420 = 808596553;
    private static final int FOURCC_NV12 = 842094158;
    private static final int FOURCC_NV21 = 825382478;
    /**
     * ABGR is the source code when frames arrive as 4 bytes per pixel; I420 and NV12 are the
     * target layouts handed to the encoders.
     */
    private static final int FOURCC_ABGR = 1380401729;

    private final VideoConfig config;
    private final VideoCrossMuxer2 muxer;

    /**
     * Staging copy of one incoming frame, sized in setUp from isUserRgbToYuv; every frame is read
     * into it before conversion.
     */
    private byte[] frameData;

    private MediaFormat videoFormat;

    private MediaFormat videoOutputFormat;

    private int trackIndex = 0;
    private MediaCodecInfo vmci;

    private MediaCodec encoder;

    /**
     * Set by whichever encoder setup succeeds; it selects the encode path in doEncode, the buffer
     * created in initYuvConfig and the cleanup in release.
     */
    private boolean useSofeEncode = false;
    /**
     * Native handle from initJniVideoContext, passed to every EncoderUtils call and closed in
     * release.
     */
    private long jniContext;
    private int mVideoColorFormat;
    private ByteBuffer mYuvBuffer;
    private ByteBuffer mSoftEncodedBuffer;
    private final Bridge.EncodeBridge encodeBridge;
    /**
     * Read once at construction; when true, incoming frames hold width*height*3/2 bytes of YUV,
     * otherwise width*height*4 bytes of ABGR.
     */
    private boolean isUserRgbToYuv = EncoderUtils.isUserRgbToYuv;

    public VideoCommonEncoderWorker(VideoConfig config, VideoCrossMuxer2 muxer, Bridge.EncodeBridge encodeBridge) {
        super("VideoCommonEncoderWorker");
        this.config = config;
        this.muxer = muxer;
        this.encodeBridge = encodeBridge;
    }


    /**
     * Scans the platform codec list in index order, so the first encoder listing config.mimeType
     * decides the result when name is null; returns null when nothing matches.
     */
    @SuppressLint("LongLogTag")
    private MediaCodecInfo chooseVideoEncoder(String name) {
        // returns the first encoder for config.mimeType whose name contains the given name (any encoder if name is null)
        int nbCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < nbCodecs; i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
            if (!mci.isEncoder()) {
                continue;
            }

            String[] types = mci.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(config.mimeType)) {
                    Log.i("VideoCommonEncoderWorker", String.format("vencoder %s types: %s", mci.getName(), types[j]));
                    if (name == null) {
                        return mci;
                    }
                    // A substring match, so a partial name is enough; an encoder that supports the
                    // type but does not match does not stop the scan.
                    if (mci.getName().contains(name)) {
                        return mci;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean setUp() {
        if (config == null) {
            return false;
        }
        jniContext = EncoderUtils.initJniVideoContext();
        Log.d("EncodeParam", "width * height = " + config.videoOutputWith + " * " + config.videoOutputHeight
                + " ,videoFrameRate:" + config.videoFrameRate + " ,iFrameInterval:" + config.videoIFrameInterval);

        // Also stores vmci, which setUpHardEncoder needs, so this must run before either encoder
        // is set up.
        mVideoColorFormat = chooseVideoEncoder();
        videoFormat = MediaFormat.createVideoFormat(config.mimeType, config.videoOutputWith, config.videoOutputHeight);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mVideoColorFormat);
        videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.videoBitrate);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.videoFrameRate);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.videoIFrameInterval);
        Log.d(TAG, "VideoCommonEncoderWorker config.useSoftEncode " + config.useSoftEncode);
        boolean isInitSuccess = false;
        if (config.useSoftEncode) {
            // With && the hardware encoder is tried only when the soft one fails to open;
            // isInitSuccess is false only when both fail.
            if (!setUpSoftEncoder() && !setUpHardEncoder()) {
                isInitSuccess = false;
            }else{
                isInitSuccess = true;
            }
        } else {
            // Mirror order: hardware first, soft only when MediaCodec creation or configuration
            // throws.
            if (!setUpHardEncoder() && !setUpSoftEncoder()) {
                isInitSuccess = false;
            }else{
                isInitSuccess = true;
            }
        }

        //初始化编码器都失败
        if (!isInitSuccess) {
            return false;
        }
        // I420 when the soft encoder is active or the codec takes planar YUV, NV12 otherwise;
        // hwAbgrFrame and swArgbFrame recompute the same choice per frame.
        encodeBridge.setColorformat(useSofeEncode || mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ? FOURCC_I420 : FOURCC_NV12);
        if (isUserRgbToYuv) {
            // For 1280x720 this is 1,382,400 bytes for YUV input, against 3,686,400 bytes for
            // 4-byte ABGR input.
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 3 / 2];
        } else {
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 4];
        }
        // Must follow encoder setup, because the buffer it creates depends on useSofeEncode.
        initYuvConfig();
        if (useSofeEncode) {
            Log.d(TAG, "VideoCommonEncoderWorker - start useSoftEncode");
            // The soft path registers its track at once with the configured format; the hardware
            // path waits for INFO_OUTPUT_FORMAT_CHANGED in onProcessedYuvFrame or the drain.
            trackIndex = muxer.addTrack(videoFormat, VideoCrossMuxer2.SampleType.VIDEO);
        } else {
            Log.d(TAG, "VideoCommonEncoderWorker - start useMediacodecEncode");
        }
        return true;
    }

    /**
     * Picks the first encoder for the mime type and returns the colour format to request from it,
     * logging its formats and profiles.
     */
    private int chooseVideoEncoder() {
        vmci = chooseVideoEncoder(null);

        MediaCodecInfo.CodecCapabilities codecCapabilities = vmci.getCapabilitiesForType(config.mimeType);
        int matchedColorFormat = 0;
        for (int i = 0; i < codecCapabilities.colorFormats.length; i++) {
            int cf = codecCapabilities.colorFormats[i];
            Log.i("VideoCommonEncoderWorker", String.format("vencoder %s supports color fomart 0x%x(%d)", vmci.getName(), cf, cf));

            // choose a YUV420 format, prefer the bigger one.
            if (cf >= codecCapabilities.COLOR_FormatYUV420Planar && cf <= codecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                // COLOR_FormatYUV420Planar is 19 and COLOR_FormatYUV420SemiPlanar is 21, so the
                // range also admits 20; with 19 and 21 both listed, 21 is kept. If none fall in
                // range the result stays 0 and is still written to KEY_COLOR_FORMAT.
                if (cf > matchedColorFormat) {
                    matchedColorFormat = cf;
                }
            }
        }

        // Profiles and levels are only logged, not used in the choice.
        for (int i = 0; i < codecCapabilities.profileLevels.length; i++) {
            MediaCodecInfo.CodecProfileLevel pl = codecCapabilities.profileLevels[i];
            Log.i("VideoCommonEncoderWorker", String.format("vencoder %s support profile %d, level %d", vmci.getName(), pl.profile, pl.level));
        }

        Log.i("VideoCommonEncoderWorker", String.format("vencoder %s choose color format 0x%x(%d)", vmci.getName(), matchedColorFormat, matchedColorFormat));
        return matchedColorFormat;
    }

    /**
     * On any exception the partly created codec is released and encoder is left null, so isEnd
     * reports true and release skips it.
     */
    private boolean setUpHardEncoder() {
        try {
            encoder = MediaCodec.createByCodecName(vmci.getName());
            encoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            useSofeEncode = false;
            return true;
        } catch (Exception e) {
            Log.e("VideoCommonEncoderWorker", "create vencoder failed.");
            e.printStackTrace();
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            return false;
        }
    }


    private boolean setUpSoftEncoder() {
        // Configured from the same config width, height, frame rate, I-frame interval and bitrate
        // as the hardware format; a failed open returns false without touching useSofeEncode.
        EncoderUtils.setEncoderConfig(jniContext, 2, 1,
                config.videoOutputWith, config.videoOutputHeight, config.videoFrameRate, config.videoIFrameInterval, config.videoBitrate, "veryfast");
        if (!EncoderUtils.openSoftEncoder(jniContext)) {
            return false;
        }
        useSofeEncode = true;
        return true;
    }

    /**
     * Keeps the Y plane and splits the chroma area, where each of height/2 rows holds width/2 U
     * bytes followed by width/2 V bytes, into a U plane then a V plane. For 4x4: frameSize 16,
     * chromasize 4; row 0 copies bytes 16-17 to U at 16 and 18-19 to V at 20; row 1 copies 20-21
     * to 18 and 22-23 to 22.
     */
    public static byte[] getYUV420DataFromAYUV(byte[] litteEndianAYUV, int width, int height) {
        final int frameSize = width * height;
        final int chromasize = frameSize / 4;
        byte[] output = new byte[frameSize * 3 / 2];// 得到YUV420数据
        // 取 Y
        System.arraycopy(litteEndianAYUV, 0, output, 0, frameSize);

        // 取 U,V
        for (int i = 0; i < height / 2; i++)
        {
            int offset_yuyv = width * i;
            int offset_uv = width * i / 2;

            System.arraycopy(litteEndianAYUV, frameSize + offset_yuyv, output, frameSize + offset_uv, width / 2); // U
            System.arraycopy(litteEndianAYUV, frameSize + width / 2 + offset_yuyv, output, frameSize + offset_uv + chromasize, width / 2); // V
        }

        return output;
    }

    /**
     * Produces the byte array queued to the hardware encoder, or null when the native conversion
     * writes nothing.
     */
    private byte[] hwAbgrFrame(ByteBuffer byteBuffer, int width, int height) {
        int size = 0;
        byte[] i420bytes;
        if (isUserRgbToYuv) {
            // Advances the bridge buffer's position by one YUV frame.
            byteBuffer.get(frameData, 0, width * height * 3 / 2);
            // 格式一致用纯i420
            int colorFormat = useSofeEncode || mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ? FOURCC_I420 : FOURCC_NV12;
            switch (colorFormat) {
                case FOURCC_I420:
                    i420bytes = getYUV420DataFromAYUV(frameData, width, height);
                    return i420bytes;
                case FOURCC_NV12:
                case FOURCC_NV21:
                    // The raw bytes are passed on unchanged when the bridge's colour format is not
                    // I420; otherwise they are reordered and converted below.
                    if (encodeBridge.getColorformat() != FOURCC_I420) {
                        byte[] nv21bytes = new byte[width * height * 3 / 2];
                        System.arraycopy(frameData, 0, nv21bytes, 0, nv21bytes.length);
                        return nv21bytes;
                    } else {
                        //yuv420p转nv12或nv21,写入mYuvBuffer
                        Log.w(TAG, " I420 to  NV12 or NV21 " + colorFormat);
                        i420bytes = getYUV420DataFromAYUV(frameData, width, height);
                        // convertImage writes into mYuvBuffer and returns the bytes written, which
                        // the size check after the switch uses.
                        size = EncoderUtils.convertImage(jniContext, mYuvBuffer, i420bytes, FOURCC_I420, colorFormat, width, height, false, 0);
                    }
                    break;
            }
        } else {
            byteBuffer.get(frameData, 0, width * height * 4);
            int colorFormat = useSofeEncode || mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ? FOURCC_I420 : FOURCC_NV12;
            // The ABGR path always goes through the native conversion into mYuvBuffer.
            size = EncoderUtils.convertImage(jniContext, mYuvBuffer, frameData, FOURCC_ABGR, colorFormat, width, height, true, 180);
        }

        // Copies out 12 bits per pixel, e.g. 1,382,400 bytes for 1280x720; a size of 0 or less
        // returns null and doEncode skips the frame.
        if (size > 0) {
            mYuvBuffer.position(0);
            mYuvBuffer.limit(size);
            int bitsPerPixel = 12;
            i420bytes = new byte[width * height * bitsPerPixel / 8];
            mYuvBuffer.get(i420bytes, 0, width * height * bitsPerPixel / 8);
            return i420bytes;
        } else {
            return null;
        }
    }

    private void initYuvConfig() {

        if (useSofeEncode) {
            mSoftEncodedBuffer = ByteBuffer.allocateDirect(config.videoOutputWith * config.videoOutputHeight);
        } else {
            mYuvBuffer = ByteBuffer.allocateDirect(config.videoOutputWith * config.videoOutputHeight * 3 / 2);
        }
    }

    /**
     * Feeds one frame to the hardware encoder and writes out whatever encoded output is ready
     * without waiting for more.
     */
    private void onProcessedYuvFrame(byte[] yuvFrame, long presentationTimeUs) {
        final long TIMEOUT_USEC = -1;
        ByteBuffer[] inputBuffers = encoder.getInputBuffers();
        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();

        // A timeout of -1 blocks until an input buffer is free, so a stalled codec stalls this
        // thread.
        int inputBufferIndex = encoder.dequeueInputBuffer(TIMEOUT_USEC);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(yuvFrame, 0, yuvFrame.length);
            encoder.queueInputBuffer(inputBufferIndex, 0, yuvFrame.length, presentationTimeUs, 0);
        }

        int encoderStatus;
        for (; ; ) {
            // Timeout 0 never waits; the first negative status, such as try-again-later, format
            // changed or buffers changed, ends the loop.
            encoderStatus = encoder.dequeueOutputBuffer(info, 0);
            if (encoderStatus < 0) {
                break;
            }
            //忽略配置帧
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                ByteBuffer encodedData = outputBuffers[encoderStatus];
                currentPresentationMs = info.presentationTimeUs;
                muxer.writeSampleData(VideoCrossMuxer2.SampleType.VIDEO, encodedData, info);
                outputProgress();
            }
            // Config buffers are released too, so the codec can reuse every output buffer it hands
            // out.
            encoder.releaseOutputBuffer(encoderStatus, false);
        }
        // Only the status that ended the loop is checked; output still pending after the track is
        // added is collected on the next call or in the final drain.
        if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat newFormat = encoder.getOutputFormat();
            videoOutputFormat = newFormat;
            trackIndex = muxer.addTrack(newFormat, VideoCrossMuxer2.SampleType.VIDEO);
        }
    }

    /**
     * Soft-encodes one frame and writes the result to the muxer; the native call also fills info
     * with the sample's metadata.
     */
    private boolean swArgbFrame(ByteBuffer rgbBuffer, int width, int height, long timeStamp) {
        int encodeSize = 0;
        byte[] i420bytes;
        if (isUserRgbToYuv) {
            rgbBuffer.get(frameData, 0, width * height * 3 / 2);
            i420bytes = getYUV420DataFromAYUV(frameData, width, height);
            int colorFormat = useSofeEncode || mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ? FOURCC_I420 : FOURCC_NV12;
            encodeSize = EncoderUtils.softEncode(jniContext, info, mSoftEncodedBuffer, i420bytes, timeStamp, FOURCC_I420, colorFormat, width, height, false, 0);
        } else {
            rgbBuffer.get(frameData, 0, width * height * 4);
            int colorFormat = useSofeEncode || mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ? FOURCC_I420 : FOURCC_NV12;
            encodeSize = EncoderUtils.softEncode(jniContext, info, mSoftEncodedBuffer, frameData, timeStamp, FOURCC_ABGR, colorFormat, width, height, true, 180);
        }
        // A result of 0 or less writes nothing and returns false; doEncode ignores the return
        // value.
        if (encodeSize > 0) {
            mSoftEncodedBuffer.position(0);
            mSoftEncodedBuffer.limit(encodeSize);
            // slice exposes only bytes 0 to encodeSize, so the muxer sees exactly one encoded
            // frame.
            ByteBuffer encodedData = mSoftEncodedBuffer.slice();
            muxer.writeSampleData(VideoCrossMuxer2.SampleType.VIDEO, encodedData, info);
            currentPresentationMs = info.presentationTimeUs;
            outputProgress();
            return true;
        } else {
            return false;
        }
    }

    /**
     * True before a hardware encoder exists, after release, and throughout soft encoding, since
     * encoder is only set on the hardware path.
     */
    public boolean isEnd() {
        return encoder == null;
    }

    public long count = 0;
    public long zTime = 0;
    private int loopCount = 0;

    @Override
    public void run() {
        boolean success = setUp();
        if (success) {
            // 1 or -1 tells the bridge side whether encoding started or setup failed.
            encodeBridge.setStarted(1);
            doEncode();
        } else {
            encodeBridge.setStarted(-1);
        }
        try {
            release();
        } catch (Exception e) {

        }
    }

    /**
     * Loops until the thread is interrupted or the bridge reports done; each pass handles at most
     * one frame and then checks for completion.
     */
    private void doEncode() {
        int width = config.videoOutputWith;
        int height = config.videoOutputHeight;
        while (!isInterrupted()) {
            // A null frame means no work on this pass; the loop still checks isDone.
            Bridge.VideoFrame frame = encodeBridge.getDecodedFrame();
            if (frame != null) {
                if (useSofeEncode) {
                    swArgbFrame(frame.byteBuffer, width, height, frame.timeStamp);
                } else {
                    byte[] yuvFrame = hwAbgrFrame(frame.byteBuffer, width, height);
                    if (yuvFrame != null) {
                        onProcessedYuvFrame(yuvFrame, frame.timeStamp);
                    }
                }
                // The frame's bytes have already been copied into frameData, so its buffer can go
                // back to the bridge after the encode.
                encodeBridge.recycleBuffer(frame.byteBuffer);
            }
            if (encodeBridge.isDone()) {
                // drain the frames still buffered in the soft encoder
                if (useSofeEncode == true) {
                    while (EncoderUtils.delayedFrames(jniContext)) {
                        // Each call writes one held-back frame into mSoftEncodedBuffer and updates
                        // info.
                        int encodeSize = EncoderUtils.delayedSoftEncode(jniContext, info, mSoftEncodedBuffer);
                        if (encodeSize > 0) {
                            mSoftEncodedBuffer.position(0);
                            mSoftEncodedBuffer.limit(encodeSize);
                            ByteBuffer encodedData = mSoftEncodedBuffer.slice();
                            muxer.writeSampleData(VideoCrossMuxer2.SampleType.VIDEO, encodedData, info);
                            currentPresentationMs = info.presentationTimeUs;
                            outputProgress();
                        }
                    }
                } else {
                    // queue end-of-stream and drain the frames still held by the hardware encoder
                    int eosIndex = encoder.dequeueInputBuffer(-1);
                    if (eosIndex >= 0) {
                        // An empty buffer carrying only the end-of-stream flag, queued after the
                        // last real frame.
                        encoder.queueInputBuffer(eosIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                    ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
                    while (!isInterrupted()) {
                        // Blocks indefinitely; the loop ends only when a buffer carries
                        // END_OF_STREAM or the thread is interrupted.
                        int status = encoder.dequeueOutputBuffer(info, -1);
                        if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            outputBuffers = encoder.getOutputBuffers();
                        } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            videoOutputFormat = encoder.getOutputFormat();
                            trackIndex = muxer.addTrack(videoOutputFormat, VideoCrossMuxer2.SampleType.VIDEO);
                        } else if (status >= 0) {
                            // Skips config buffers and empty ones, such as a bare end-of-stream
                            // buffer, but still releases them below.
                            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                                ByteBuffer encodedData = outputBuffers[status];
                                currentPresentationMs = info.presentationTimeUs;
                                muxer.writeSampleData(VideoCrossMuxer2.SampleType.VIDEO, encodedData, info);
                                outputProgress();
                            }
                            encoder.releaseOutputBuffer(status, false);
                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                break;
                            }
                        }
                    }
                }


                // Leaves the main loop after draining, even if the thread was not interrupted.
                break;
            }
        }
    }

    /**
     * Stops and releases the hardware codec if present, then closes the soft encoder before the
     * native context it depends on.
     */
    private void release() {
        if (encoder != null) {
            Log.i("VideoCommonEncoderWorker", "stop vencoder");
            encoder.stop();
            encoder.release();
            encoder = null;
        }

        if (useSofeEncode) {
            EncoderUtils.delayedCloseSoftEncoder(jniContext);
        }
        EncoderUtils.closeJniVideoContext(jniContext);
    }

    private void outputProgress() {

    }
}
