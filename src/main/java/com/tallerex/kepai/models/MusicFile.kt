package com.tallerex.kepai.models

import android.os.Parcel
import android.os.Parcelable

/**
 * An audio file on the device: path (a content URI or a file path), display name and duration in
 * seconds.
 */
data class MusicFile(var path: String, var name: String?, var duration: Int?) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeValue(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MusicFile> {
        override fun createFromParcel(parcel: Parcel): MusicFile {
            return MusicFile(parcel)
        }

        override fun newArray(size: Int): Array<MusicFile?> {
            return arrayOfNulls(size)
        }
    }
}
