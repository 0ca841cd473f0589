/*
 * Holds one cutting segment, a word and a time fraction, that can be passed either as Serializable
 * or through an Android Parcel, where it is written and read back field by field.
 */
package com.tallerex.kepai.models

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

//切割段
data class ActionModel(var actionWord: String,
                       var timeFraction: Float):Serializable,Parcelable{
    /**
     * Reads the fields in the same order writeToParcel writes them, and a null string comes back
     * as an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readFloat()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionWord)
        parcel.writeFloat(timeFraction)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionModel> {
        override fun createFromParcel(parcel: Parcel): ActionModel {
            return ActionModel(parcel)
        }

        override fun newArray(size: Int): Array<ActionModel?> {
            return arrayOfNulls(size)
        }
    }
}
