package com.ralvarex.videoutils.code;

import android.media.MediaCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hand-over points between a producer that draws frames and a consumer that encodes them.
 */
public class Bridge {
    /**
     * Number of frame buffers cycling between the producer and the consumer.
     */
    private static final int CYCLE_BUFFERS = 3;

    /**
     * One drawn frame: its pixels and its presentation time in microseconds.
     */
    public static class VideoFrame {
        public final ByteBuffer byteBuffer;
        public final long timeStamp;

        public VideoFrame(ByteBuffer byteBuffer, long timeStamp) {
            this.byteBuffer = byteBuffer;
            this.timeStamp = timeStamp;
        }
    }

    /**
     * Frames read back from GL go to the encoder through this queue. The producer takes an empty
     * buffer, fills it and adds it; the consumer takes it, encodes it and gives it back. The
     * encoder announces whether it started (1) or failed (-1) and the pixel layout it wants.
     */
    public static class EncodeBridge {
        private final BlockingQueue<ByteBuffer> emptyBuffers = new LinkedBlockingQueue<>();
        private final BlockingQueue<VideoFrame> decodedFrames = new ArrayBlockingQueue<>(CYCLE_BUFFERS);
        private final Object startLock = new Object();
        private volatile int started = 0;
        private volatile boolean done = false;
        private volatile int colorformat;
        private int frameSize;

        public void initCycleBuffers(int frameSize) {
            this.frameSize = frameSize;
            emptyBuffers.clear();
            for (int i = 0; i < CYCLE_BUFFERS; i++) {
                emptyBuffers.add(allocate());
            }
        }

        private ByteBuffer allocate() {
            return ByteBuffer.allocateDirect(frameSize).order(ByteOrder.nativeOrder());
        }

        public void setStarted(int started) {
            synchronized (startLock) {
                this.started = started;
                startLock.notifyAll();
            }
        }

        /**
         * Waits until the encoder has started or failed; true only when it started. An interrupt
         * ends the wait with false.
         */
        public boolean waitToStart() {
            synchronized (startLock) {
                while (started == 0) {
                    try {
                        startLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }
                return started == 1;
            }
        }

        /**
         * A free buffer, positioned at 0. Waits while all buffers are with the encoder; when the
         * waiting thread is interrupted it gets a new buffer so it can go on to its end check.
         */
        public ByteBuffer getEmpytBuffer() {
            ByteBuffer buffer = null;
            try {
                while (buffer == null && !Thread.currentThread().isInterrupted()) {
                    buffer = emptyBuffers.poll(10, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (buffer == null) {
                buffer = allocate();
            }
            buffer.clear();
            return buffer;
        }

        public void addDecodedFrame(ByteBuffer byteBuffer, long timeStamp) {
            try {
                decodedFrames.put(new VideoFrame(byteBuffer, timeStamp));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /**
         * The next frame, or null when none arrived within a short wait or the thread was
         * interrupted.
         */
        public VideoFrame getDecodedFrame() {
            try {
                return decodedFrames.poll(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }

        public void recycleBuffer(ByteBuffer byteBuffer) {
            byteBuffer.clear();
            emptyBuffers.offer(byteBuffer);
        }

        public void setDone() {
            done = true;
        }

        /**
         * True once the producer has finished and every frame it added has been taken.
         */
        public boolean isDone() {
            return done && decodedFrames.isEmpty();
        }

        public void setColorformat(int colorformat) {
            this.colorformat = colorformat;
        }

        public int getColorformat() {
            return colorformat;
        }
    }

    /**
     * Hands the encoder's input surface to the thread that draws into it.
     */
    public static class SurfaceBridge {
        private volatile InputSurface inputSurface;
        private volatile MediaCodec encoder;

        public void setInputSurface(InputSurface inputSurface) {
            this.inputSurface = inputSurface;
        }

        public InputSurface getInputSurface() {
            return inputSurface;
        }

        public void setEncoder(MediaCodec encoder) {
            this.encoder = encoder;
        }
    }
}
