/*
 * Describes one image category with names in several languages and can be passed as Serializable
 * or through an Android Parcel. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. A locale lookup picks the name to display, and companion helpers test
 * category ids given as numbers or strings.
 */
package com.tallerex.kepai.models

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable
import java.util.Locale

data class ImageCategoryModel(var cname_cht: String?,
                              var cname_chs: String?,
                              var cname: String?,
                              var cname_kr: String?,
                              var cname_jp: String?,
                              var shows: Int,
                              var id: Int,
                              var time: Long,
                              var regions: List<String>): Serializable, Parcelable {

    /**
     * Reads in the exact order writeToParcel writes. A null name comes back as an empty string, so
     * null does not survive the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readArrayList(String::class.java.classLoader) as MutableList<String>
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cname_cht)
        parcel.writeString(cname_chs)
        parcel.writeString(cname)
        parcel.writeString(cname_kr)
        parcel.writeString(cname_jp)
        parcel.writeInt(shows)
        parcel.writeInt(id)
        parcel.writeLong(time)
        parcel.writeList(regions)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getTextInternational(): String {
        // Lowercasing lets the script tags match. For example, zh_TW_#Hant becomes zh_tw_#hant and
        // selects cname_cht, while ko_KR becomes ko_kr and matches kr through its country code.
        // Each branch falls back to cname, then to an empty string.
        val language= Locale.getDefault().toString().lowercase()
        return when{
            language.contains("zh") && language.contains("hans") ->cname_chs ?: cname ?: ""
            language.contains("zh") && language.contains("hant") ->cname_cht ?: cname ?: ""
            language.contains("zh")->cname_chs ?: cname ?: ""
            language.contains("kr")->cname_kr ?: cname ?: ""
            language.contains("jp")->cname_jp ?: cname ?: ""
            else ->cname ?: ""
        }
    }

    /**
     * 是否是收藏
     */
    fun isFavorite(): Boolean{
        return id==10001314
    }

    /**
     * Named CREATOR so Android finds it as the static Parcelable creator field.
     */
    companion object CREATOR : Parcelable.Creator<ImageCategoryModel> {

        /**
         * 是否是推荐
         */
        fun isRecommend(cateId: String): Boolean{
            return cateId=="32"
        }

        fun isFavorite(cateId: Int): Boolean{
            return cateId==10001314
        }

        override fun createFromParcel(parcel: Parcel): ImageCategoryModel {
            return ImageCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<ImageCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
