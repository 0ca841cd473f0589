/*
 * Holds the settings for one clip-and-re-encode job: the source path, the cut window in
 * microseconds, the codec mime type, bitrate, frame rate, key-frame interval and output size. A
 * VideoConfig is made by Builder.build(), which fills in defaults for anything not set, and
 * newBuilder() copies an existing one back into a Builder. Most fields are final. The duration and
 * the width and height fields stay mutable, so updateDuration and updateWidthHeight can fill them
 * in once the source's real length and size are known. The encoder and decoder workers then read
 * videoOutputWith and videoOutputHeight.
 */
package com.ralvarex.videoutils.code;

import android.content.Context;

public class VideoConfig {
    public final Context context;

    public final boolean copyVideo;
    public final boolean copyOriginal;
    /**
     * 文件路径
     */
    public final String filePath;
    /**
     * 从第几微秒开始剪辑
     */
    public final long videoStartTimeMicro;
    /**
     * 从第几微妙结束剪辑
     */
    public final long videoEndTimeMicro;
    /**
     * 视频格式
     */
    public final String mimeType;
    /**
     * 视频的bit率
     */
    public final int videoBitrate;
    /**
     * 视频帧率
     */
    public final int videoFrameRate;
    /**
     * 视频Iframe间隔
     */
    public final int videoIFrameInterval;

    /**
     * Source frame size, written only by updateWidthHeight and zero until that runs.
     */
    public int videoOriginWidth, videoOriginHeight;

    /**
     * 未指定时取原始宽高，向下取16的倍数
     */
    public int videoOutputWith, videoOutputHeight;
    /**
     * 是否快速启动
     */
    public boolean fastStart;
    /**
     * 是否使用软编码
     */
    public boolean useSoftEncode;
    /**
     * 视频时长
     */
    public long videoDuration;

    public VideoConfig(final Context context,
                final boolean copyVideo, final boolean copyOriginal,
                final String filePath,
                final long videoStartTimeMicro,
                final long videoEndTimeMicro,
                final String mimeType,
                final int videoBitrate,
                final int videoFrameRate,
                final int videoIFrameInterval,
                final int videoOutputWith,
                final int videoOutputHeight, final boolean fastStart,
                final boolean useSoftEncode,
                final long videoDuration) {
        this.context = context;
        this.copyVideo = copyVideo;
        this.copyOriginal = copyOriginal;
        this.filePath = filePath;
        this.videoStartTimeMicro = videoStartTimeMicro;
        this.videoEndTimeMicro = videoEndTimeMicro;
        this.mimeType = mimeType;
        this.videoBitrate = videoBitrate;
        this.videoFrameRate = videoFrameRate;
        this.videoIFrameInterval = videoIFrameInterval;
        this.videoOutputWith = videoOutputWith;
        this.videoOutputHeight = videoOutputHeight;
        this.fastStart = fastStart;
        this.useSoftEncode = useSoftEncode;
        this.videoDuration = videoDuration;
    }

    /**
     * Copies every constructor value into a new Builder, but videoOriginWidth and
     * videoOriginHeight are not carried over. The output size goes through the Builder's rounding
     * again, so a width already a multiple of 16 and a height already a multiple of 8 come back
     * unchanged.
     */
    public Builder newBuilder() {
        return new Builder()
                .copyVideo(copyVideo)
                .copyOriginal(copyOriginal)
                .filePath(filePath)
                .startTime(videoStartTimeMicro)
                .endTime(videoEndTimeMicro)
                .mimeType(mimeType)
                .bitRate(videoBitrate)
                .frameRate(videoFrameRate)
                .frameInterval(videoIFrameInterval)
                .videoOutputWidth(videoOutputWith)
                .videoOutputHeight(videoOutputHeight)
                .fastStart(fastStart)
                .softEncode(useSoftEncode)
                .duration(videoDuration)
                .context(context);
    }

    public void updateDuration(long duration) {
        // Stores the shorter of the cut window and the source length. For example, start
        // 1,000,000, end 4,000,000 and source 10,000,000 give 3,000,000. With the Builder's
        // defaults of start 0 and end Long.MAX_VALUE, the window is huge, so the source length
        // wins.
        long timeUs = videoEndTimeMicro - videoStartTimeMicro;
        if (timeUs <= duration) {
            this.videoDuration = timeUs;
        } else {
            this.videoDuration = duration;
        }
    }

    /**
     * Records the source size and fills in any output dimension left at zero or below, flooring it
     * to a multiple of 16. An explicit size from the Builder is kept as is.
     */
    public void updateWidthHeight(int width, int height) {
        this.videoOriginWidth = width;
        this.videoOriginHeight = height;
        if (videoOutputWith <= 0) {
            this.videoOutputWith = width;
            if (videoOriginWidth % 16 != 0) {
                // Integer division floors, so 1080 becomes 67 * 16 = 1072, while 1920 is already a
                // multiple and is kept.
                this.videoOutputWith = videoOriginWidth / 16 * 16;
            }
        }
        // Height follows the same rule as width, so a 1080 height also becomes 1072.
        if (videoOutputHeight <= 0) {
            this.videoOutputHeight = height;
            if (videoOriginHeight % 16 != 0) {
                this.videoOutputHeight = videoOriginHeight / 16 * 16;
            }
        }
    }

    /**
     * Fluent collector for VideoConfig values. Each setter returns this, and every build() call
     * creates a new VideoConfig from the current values.
     */
    public static final class Builder {
        private Context _context;
        private boolean _copyVideo = true;
        private boolean _copyOrigin = false;
        private String _filePath;
        private long _startTime = 0;
        /**
         * Long.MAX_VALUE means no end cut by default, so updateDuration falls back to the source
         * length.
         */
        private long _endTime = Long.MAX_VALUE;
        private String _mime = "video/avc";
        /**
         * 1024 * 1024 = 1,048,576 bits per second.
         */
        private int _videoBitRate = 1024 * 1024;
        private int _videoFrameRate = 25;
        private int _videoIFrameInterval = 10;

        /**
         * Stays 0 unless set, which tells updateWidthHeight to derive the output size from the
         * source.
         */
        private int _videoOutputWidth;
        private int _videoOutputHeight;

        private boolean _fastStart = true;
        private long _duration = 0;
        private boolean _useSoftEncode = false;

        /**
         * 设置比特率
         */
        public Builder bitRate(int videoBitRate) {
            _videoBitRate = videoBitRate;
            return this;
        }

        public VideoConfig build() {
            return new VideoConfig(_context,
                    _copyVideo,
                    _copyOrigin,
                    _filePath,
                    _startTime,
                    _endTime,
                    _mime,
                    _videoBitRate,
                    _videoFrameRate,
                    _videoIFrameInterval,
                    _videoOutputWidth,
                    _videoOutputHeight, _fastStart,
                    _useSoftEncode,
                    _duration);
        }

        /**
         * There is no default, so build() passes a null context if this is never called.
         */
        public Builder context(Context context) {
            _context = context;
            return this;
        }

        /**
         * 是否复制原始视频
         */
        public Builder copyOriginal(boolean copyOriginal) {
            _copyOrigin = copyOriginal;
            return this;
        }

        /**
         * 是否复制Video
         */
        public Builder copyVideo(boolean copyVideo) {
            _copyVideo = copyVideo;
            return this;
        }

        /**
         * 设置总时长
         */
        public Builder duration(long duration) {
            _duration = duration;
            return this;
        }

        /**
         * 结束时间
         */
        public Builder endTime(long endTime) {
            _endTime = endTime;
            return this;
        }

        /**
         * 是否快速启动
         */
        public Builder fastStart(boolean fastStart) {
            _fastStart = fastStart;
            return this;
        }

        /**
         * 设置文件路径
         */
        public Builder filePath(String path) {
            _filePath = path;
            return this;
        }

        /**
         * 设置IFrame间隔
         */
        public Builder frameInterval(int interval) {
            _videoIFrameInterval = interval;
            return this;
        }

        /**
         * 设置帧率
         */
        public Builder frameRate(int frameRate) {
            _videoFrameRate = frameRate;
            return this;
        }

        /**
         * 设置视频格式,默认video/avc
         */
        public Builder mimeType(String mimeType) {
            _mime = mimeType;
            return this;
        }

        /**
         * 是否使用软编码
         */
        public Builder softEncode(boolean useSoftEncode) {
            _useSoftEncode = useSoftEncode;
            return this;
        }

        /**
         * 设置剪辑开始时间
         */
        public Builder startTime(long startTime) {
            _startTime = startTime;
            return this;
        }

        /**
         * 设置输出时的VideoHeight
         */
        public Builder videoOutputHeight(int height) {
            //8的倍数
            _videoOutputHeight = ((height + 7) / 8) * 8;
            // Rounds up, so 1081 becomes 1088 and 1080 stays. 0 stays 0, so an unset height still
            // triggers derivation in updateWidthHeight.
            return this;
        }

        /**
         * 设置输出时的videoWidth
         */
        public Builder videoOutputWidth(int width) {
            //16的倍数
            _videoOutputWidth = ((width + 15) / 16) * 16;
            // Rounds up, so 1080 becomes (1095 / 16) * 16 = 1088, while 0 stays 0.
            return this;
        }
    }
}
