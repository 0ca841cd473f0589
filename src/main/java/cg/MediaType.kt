package cg

/**
 * What the media picker picks. It travels as its ordinal (extra "Key_type"), so the order is fixed.
 */
enum class MediaType {
    SINGLE_PIC, MULTI_PIC, SINGLE_VIDEO, MATTING_PIC, MULTI_PIC_FOR_AVATAR, SINGLE_MEDIA, MULTI_MEDIA
}
