package app.media;

import android.media.MediaMetadataRetriever;
import android.util.Size;

/**
 * Reads a video's duration and display size with MediaMetadataRetriever. Width and height are
 * swapped for a clip recorded at 90 or 270 degrees.
 */
public final class VideoMetadata {

    public static final class VideoInfo {
        /**
         * Milliseconds; 0 when the file cannot be read.
         */
        public int duration;
        public Size size;

        public VideoInfo(int duration, Size size) {
            this.duration = duration;
            this.size = size;
        }
    }

    private VideoMetadata() {
    }

    /**
     * Never throws: an unreadable file gives duration 0 and size 0x0.
     */
    public static VideoInfo readVideoInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return new VideoInfo(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), sizeOf(retriever));
        } catch (Exception e) {
            return new VideoInfo(0, new Size(0, 0));
        } finally {
            release(retriever);
        }
    }

    /**
     * Throws IllegalArgumentException when the file cannot be read.
     */
    public static Size readVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return sizeOf(retriever);
        } finally {
            release(retriever);
        }
    }

    private static Size sizeOf(MediaMetadataRetriever retriever) {
        int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        return rotation == 90 || rotation == 270 ? new Size(height, width) : new Size(width, height);
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
