/*
 * Maps a picker type to an image, video or all-media filter and tests each item against it. An
 * out-of-range type falls back to images.
 */
package ng

import gb.MediaMimeType

/** What a picker list may show, from the picker's type (a cg.MediaType ordinal). */
class MediaFilter(val type: Int, val mimeFilter: Int) {
    /**
     * Any filter other than the image and video ones lets every item through.
     */
    fun accepts(media: kb.LocalMedia): Boolean = when (mimeFilter) {
        MediaMimeType.ofImage() -> !media.isVideo()
        MediaMimeType.ofVideo() -> media.isVideo()
        else -> true
    }

    companion object {
        @JvmStatic
        fun forType(type: Int): MediaFilter = MediaFilter(
            type,
            when (cg.MediaType.values().getOrNull(type)) {
                cg.MediaType.SINGLE_VIDEO -> MediaMimeType.ofVideo()
                cg.MediaType.SINGLE_MEDIA, cg.MediaType.MULTI_MEDIA -> MediaMimeType.ofAll()
                else -> MediaMimeType.ofImage()
            }
        )
    }
}
