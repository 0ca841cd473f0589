package viewmodel

import androidx.lifecycle.MutableLiveData
import app.net.ApiClientFactory
import com.tallerex.kepai.models.CommitAIModel
import com.tallerex.kepai.models.DiscoverModel
import com.tallerex.kepai.models.ProfileModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import portray.PortrayLimits

/**
 * The AI-portrait state AppConfigViewModel serves (process-wide, like its other data): the user's
 * profiles, the portrait being ordered (CommitAIModel: where to go after a profile is made, gender,
 * one or two profiles) and the chosen style (the first of the backend's styles until one is chosen).
 */
object PortrayData {
    @JvmField val profiles = MutableLiveData<List<ProfileModel>>()
    @JvmField val commit = CommitAIModel(0, 0, ProfileModel(0, 0, listOf()), ProfileModel(0, 0, listOf()))
    @JvmField var style: DiscoverModel? = null

    /** Reloads the profiles (and their count for PortrayLimits), the styles when none is known, and the task list. */
    fun load() {
        ApiClientFactory.api.getProfileList(mapOf()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val list = response.data?.list
                if (response.success() && list != null) {
                    PortrayLimits.setProfileCount(list.size)
                    profiles.value = list
                }
            }, { it.printStackTrace() })
        if (style == null) {
            ApiClientFactory.api.getPortrayStyles(mapOf()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> if (style == null) style = response.data?.style_list?.firstOrNull() }, { it.printStackTrace() })
        }
        PortrayLimits.refresh()
    }
}
