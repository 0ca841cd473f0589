/*
 * Holds three name variants plus shows and id for a category, and picks the variant matching the
 * default locale. Both Serializable and Parcelable: the Parcel constructor reads fields in the
 * order writeToParcel writes them, and CREATOR rebuilds instances from a Parcel.
 */
package com.tallerex.kepai.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Locale

data class CategoryModel(
        var cname_cht: String,
        var cname_chs: String,
        var cname: String,
        var shows: Int,
        var id: Int
): Serializable, Parcelable {
    fun getTextInternational(): String {
        // Tests Locale.toString(): zh_CN_#Hans gives cname_chs, zh_TW_#Hant gives cname_cht, other
        // zh locales such as zh_CN also get cname_chs, and everything else gets cname.
        return if (Locale.getDefault().toString().contains("zh") && Locale.getDefault().toString().contains("Hans"))
            return cname_chs ?: ""
        else if (Locale.getDefault().toString().contains("zh") && Locale.getDefault().toString().contains("Hant"))
            return cname_cht ?: ""
        else if (Locale.getDefault().toString().contains("zh"))
            return cname_chs ?: ""
        else
            return cname ?: ""
    }

    /**
     * Reads in writeToParcel's order, so changing either side alone corrupts fields; a null string
     * read becomes empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cname_cht)
        parcel.writeString(cname_chs)
        parcel.writeString(cname)
        parcel.writeInt(shows)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel {
            return CategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
