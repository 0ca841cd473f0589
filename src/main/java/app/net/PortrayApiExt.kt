package app.net

import com.tallerex.kepai.models.ProfileModel
import io.reactivex.Observable

/** An answer of the backend that succeeded, with its data (the picker reads `response.data` as non-null). */
class PortrayReply<T>(val data: T) {
    fun success(): Boolean = true
}

/** Creates an AI profile from the uploaded photos (image_list JSON, gender); an error carries the backend's message. */
fun KePaiApi.createAiProfile(params: Map<String, Any>): Observable<PortrayReply<ProfileModel>> =
    createPortrayProfile(params).map { response ->
        val profile = response.data
        if (!response.success() || profile == null) throw IllegalStateException(response.message)
        PortrayReply(profile)
    }
