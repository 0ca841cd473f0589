package yd

import androidx.lifecycle.MutableLiveData
import com.tallerex.kepai.database.entity.ImageWorkData
import com.tallerex.kepai.models.WXLoginModel

/**
 * The logged-in user's model as the last get_user_info, login or logout gave it, for the account
 * screens; and the saved image works.
 */
object UserViewModels {
    @JvmField
    val loginState = MutableLiveData<WXLoginModel?>()

    @JvmField
    val imageWorks = MutableLiveData<MutableList<ImageWorkData>>(mutableListOf())

    fun loginInfo(): MutableLiveData<WXLoginModel?> = loginState

    fun updateLoginModel(model: WXLoginModel?) = loginState.postValue(model)

    fun clear() = loginState.postValue(null)

    fun insertImageWork(work: ImageWorkData) {
        imageWorks.value?.add(work)
        imageWorks.postValue(imageWorks.value)
    }
}
