/*
 * Stand-in for the native encoder library of com.ralvarex.videoutils (a JNI library with a
 * software H.264 encoder and libyuv inside, not rebuilt here). It keeps the Java shape its callers
 * use (VideoCommonEncoderWorker, VideoCommonDecodeWorker): frames are converted to YUV on the GPU
 * (isUserRgbToYuv), the pixel-layout conversions are done in Java, and no software encoder is
 * available, so openSoftEncoder answers false and the workers use MediaCodec.
 */
package com.ralvarex.videoutils;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class EncoderUtils {
    private static final int FOURCC_I420 = 808596553;
    private static final int FOURCC_NV12 = 842094158;
    private static final int FOURCC_NV21 = 825382478;
    private static final int FOURCC_ABGR = 1380401729;

    /**
     * Frames reach the encoder already converted to YUV by the GPU.
     */
    public static boolean isUserRgbToYuv = true;

    private static long nextContext = 1L;

    public static synchronized long initJniVideoContext() {
        return nextContext++;
    }

    public static void closeJniVideoContext(long context) {
    }

    public static void setEncoderConfig(long context, int profile, int level, int width, int height,
                                        int frameRate, int iFrameInterval, int bitrate, String preset) {
    }

    /**
     * No software encoder here.
     */
    public static boolean openSoftEncoder(long context) {
        return false;
    }

    public static int softEncode(long context, MediaCodec.BufferInfo info, ByteBuffer out, byte[] frame,
                                 long timeStamp, int srcFourcc, int dstFourcc, int width, int height,
                                 boolean flip, int rotation) {
        return 0;
    }

    public static boolean delayedFrames(long context) {
        return false;
    }

    public static int delayedSoftEncode(long context, MediaCodec.BufferInfo info, ByteBuffer out) {
        return 0;
    }

    public static void delayedCloseSoftEncoder(long context) {
    }

    /**
     * Converts one frame from I420 or RGBA (FOURCC_ABGR, bytes R G B A) into I420, NV12 or NV21,
     * writing from position 0 of out; returns the bytes written, 0 for a pair it does not know.
     * flip mirrors the rows vertically, and a rotation of 180 turns the picture round.
     */
    public static int convertImage(long context, ByteBuffer out, byte[] src, int srcFourcc, int dstFourcc,
                                   int width, int height, boolean flip, int rotation) {
        int frameSize = width * height;
        int chromaWidth = width / 2;
        int chromaHeight = height / 2;
        byte[] y = new byte[frameSize];
        byte[] u = new byte[chromaWidth * chromaHeight];
        byte[] v = new byte[chromaWidth * chromaHeight];
        if (srcFourcc == FOURCC_I420) {
            System.arraycopy(src, 0, y, 0, frameSize);
            System.arraycopy(src, frameSize, u, 0, u.length);
            System.arraycopy(src, frameSize + u.length, v, 0, v.length);
        } else if (srcFourcc == FOURCC_ABGR) {
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int p = (row * width + col) * 4;
                    int r = src[p] & 0xff;
                    int g = src[p + 1] & 0xff;
                    int b = src[p + 2] & 0xff;
                    y[row * width + col] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if ((row & 1) == 0 && (col & 1) == 0 && row / 2 < chromaHeight && col / 2 < chromaWidth) {
                        int c = (row / 2) * chromaWidth + col / 2;
                        u[c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        v[c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
        } else {
            return 0;
        }
        // flip mirrors top to bottom; 180 turns the picture round, which also mirrors left to right
        boolean vertical = flip ^ (rotation == 180);
        boolean horizontal = rotation == 180;
        if (vertical || horizontal) {
            y = reorder(y, width, height, vertical, horizontal);
            u = reorder(u, chromaWidth, chromaHeight, vertical, horizontal);
            v = reorder(v, chromaWidth, chromaHeight, vertical, horizontal);
        }
        out.clear();
        out.put(y);
        if (dstFourcc == FOURCC_I420) {
            out.put(u);
            out.put(v);
        } else if (dstFourcc == FOURCC_NV12 || dstFourcc == FOURCC_NV21) {
            for (int i = 0; i < u.length; i++) {
                out.put(dstFourcc == FOURCC_NV12 ? u[i] : v[i]);
                out.put(dstFourcc == FOURCC_NV12 ? v[i] : u[i]);
            }
        } else {
            return 0;
        }
        return out.position();
    }

    private static byte[] reorder(byte[] plane, int width, int height, boolean vertical, boolean horizontal) {
        byte[] result = new byte[plane.length];
        for (int row = 0; row < height; row++) {
            int srcRow = vertical ? height - 1 - row : row;
            for (int col = 0; col < width; col++) {
                int srcCol = horizontal ? width - 1 - col : col;
                result[row * width + col] = plane[srcRow * width + srcCol];
            }
        }
        return result;
    }
}
