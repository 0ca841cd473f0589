/*
 * Holds one device photo or video and moves it between screens as a Parcelable. The parcel
 * constructor reads the fields in the same order that writeToParcel writes them.
 */
package kb

import android.os.Parcel
import android.os.Parcelable

/**
 * One photo or video of the device (the media picker's item). Parcelable: the picker returns a list of
 * them under "extra_result_media" and MediaPreviewActivity takes one under "Media". Two items are the
 * same media when id and path agree.
 */
class LocalMedia() : Parcelable {
    var id: Long = 0L
    var fileName: String? = null
    var displayName: String? = null
    var folderName: String? = null
    var albumName: String? = null
    var path: String? = null
    var realPath: String? = null
    var mimeType: String? = null
    var duration: Long = 0L
    var width: Int = 0
    var height: Int = 0

    /**
     * Any added field must be read here and written in writeToParcel at the same position;
     * otherwise every later field is read as shifted values.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        fileName = parcel.readString()
        displayName = parcel.readString()
        folderName = parcel.readString()
        albumName = parcel.readString()
        path = parcel.readString()
        realPath = parcel.readString()
        mimeType = parcel.readString()
        duration = parcel.readLong()
        width = parcel.readInt()
        height = parcel.readInt()
    }

    /**
     * A null mime type counts as not a video, while a type such as "video/mp4" does.
     */
    fun isVideo(): Boolean = mimeType?.startsWith("video") == true

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(fileName)
        parcel.writeString(displayName)
        parcel.writeString(folderName)
        parcel.writeString(albumName)
        parcel.writeString(path)
        parcel.writeString(realPath)
        parcel.writeString(mimeType)
        parcel.writeLong(duration)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int = 0

    /**
     * Only id and path are compared, so two items with id 5 and a null path are equal whatever
     * their names, mime type or size.
     */
    override fun equals(other: Any?): Boolean = other is LocalMedia && other.id == id && other.path == path

    /**
     * Uses the same two fields as equals, so equal items hash alike; a null path adds 0.
     */
    override fun hashCode(): Int = id.hashCode() * 31 + (path?.hashCode() ?: 0)

    override fun toString(): String = "LocalMedia($id, $path, $mimeType)"

    /**
     * The companion is named CREATOR so that Android finds it as the static field that rebuilds
     * items from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<LocalMedia> {
        override fun createFromParcel(parcel: Parcel): LocalMedia = LocalMedia(parcel)
        override fun newArray(size: Int): Array<LocalMedia?> = arrayOfNulls(size)
    }
}
