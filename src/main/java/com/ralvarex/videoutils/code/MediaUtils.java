package com.ralvarex.videoutils.code;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Codec lookups for the encode workers.
 */
public class MediaUtils {
    /**
     * The first encoder that takes the given mime type, or null when there is none.
     */
    public static MediaCodecInfo selectCodec(String mimeType) {
        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (!codecInfo.isEncoder()) {
                continue;
            }
            for (String type : codecInfo.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }
}
