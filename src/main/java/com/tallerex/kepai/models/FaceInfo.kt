/*
 * Holds one face entry that Gson fills from JSON, taking the image from either the faceImageUrl or
 * the faceImage key, and that moves between Android components as a Parcel or through Java
 * serialization. getOriginPath turns the stored image path into a usable one, resolving it against
 * a template model when one is given.
 */
package com.tallerex.kepai.models

import android.os.Parcel
import android.os.Parcelable
import template.resource.path.util.PathResolver
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FaceInfo(
        var faceId: String,             //人脸id
        @SerializedName(value = "faceImageUrl", alternate = ["faceImage"])
        var faceImage: String? = null,       //人脸图像路径
        @SerializedName("TemplateFaceID") var templateFaceID: String,     //模板中的人脸id
        var userImage: String          //用户图像
) : Serializable, Parcelable, Cloneable {
    /**
     * Reads the four strings in the same order writeToParcel writes them; any null read, such as a
     * null faceImage, comes back as an empty string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }


    private fun getOriginName(): String {
        // For example, "$(currentScenePlistROOT)/a.png" becomes "a.png", and a null faceImage
        // gives an empty string.
        return faceImage?.replace("\$(currentScenePlistROOT)/", "") ?: ""
    }

    fun getOriginPath(composition: KePaiTemplateModel?): String {
        return if (composition != null)
            PathResolver.resolve(composition, getOriginName())
        else
            faceImage ?: ""
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(faceId)
        parcel.writeString(faceImage)
        parcel.writeString(templateFaceID)
        parcel.writeString(userImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaceInfo> {
        override fun createFromParcel(parcel: Parcel): FaceInfo {
            return FaceInfo(parcel)
        }

        override fun newArray(size: Int): Array<FaceInfo?> {
            return arrayOfNulls(size)
        }
    }

}
