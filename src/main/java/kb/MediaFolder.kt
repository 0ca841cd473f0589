package kb

import gb.MediaMimeType

/**
 * A folder (bucket) of the device's media, or the "all media" folder. The copy constructor makes a
 * view of the same folder for one tab; setMimeFilter narrows what [media] gives to photos or videos.
 */
class MediaFolder(val name: String, val items: List<LocalMedia>) {
    private var mimeFilter: Int = MediaMimeType.ofAll()

    constructor(other: MediaFolder) : this(other.name, other.items)

    fun setMimeFilter(filter: Int) {
        mimeFilter = filter
    }

    fun getMimeFilter(): Int = mimeFilter

    fun media(): List<LocalMedia> = when (mimeFilter) {
        MediaMimeType.ofImage() -> items.filter { !it.isVideo() }
        MediaMimeType.ofVideo() -> items.filter { it.isVideo() }
        else -> items
    }

    val cover: String? get() = items.firstOrNull()?.path

    val count: Int get() = items.size
}
