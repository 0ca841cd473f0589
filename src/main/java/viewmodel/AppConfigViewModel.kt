package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.ApiResponseMapper
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.uId
import app.prefs.vipExpireTime
import com.tallerex.kepai.models.ActivityModel
import com.tallerex.kepai.models.AppConfig
import com.tallerex.kepai.models.PopUpModel
import com.tallerex.kepai.models.UserJobModel
import com.tallerex.kepai.models.WXLoginModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import yd.UserViewModels

/**
 * The app-wide state of the other versions' screens: server config, user and VIP state, the
 * activity list, popups, and the events the main screen and its tabs pass each other. The data is
 * held once for the process (in the companion), so every instance, from whichever
 * ViewModelStore, sees the same values.
 */
class AppConfigViewModel : ViewModel() {

    companion object {
        @JvmField val appConfigLive = MutableLiveData<AppConfig?>()
        @JvmField val loginEvents: PublishSubject<WXLoginModel> = PublishSubject.create()
        @JvmField val unauthorizedEvents: PublishSubject<Unit> = PublishSubject.create()
        @JvmField val suggestEvents = MutableLiveData<Boolean?>()
        @JvmField val activityLive = MutableLiveData<List<ActivityModel>?>()
        @JvmField val diggedJob = MutableLiveData<UserJobModel>()
        @JvmField val selectedActivity = MutableLiveData<Int?>()
        @JvmField val exportEvents = MutableLiveData<Int>()
        @JvmField val selectedCountLive = MutableLiveData<Int?>(0)
        @JvmField val popupLive = MutableLiveData<PopUpModel?>()
        @JvmField val popupClickLive = MutableLiveData<PopUpModel>()
        @JvmField val deleteEvents = MutableLiveData<Int>()
        @JvmField val showFavoriteLive = MutableLiveData<Boolean>()
        @JvmField val tabIndexLive = MutableLiveData<Int>()
    }

    val appConfig: MutableLiveData<AppConfig?> get() = appConfigLive
    fun appConfig(): MutableLiveData<AppConfig?> = appConfigLive
    fun appConfigData(): MutableLiveData<AppConfig?> = appConfigLive

    /** Emits each login model that get_user_info or the WeChat login brings. */
    val wxLoginEvent: PublishSubject<WXLoginModel> get() = loginEvents

    /** Emits when get_user_info answers that the session has ended (401). */
    val unauthorizedEvent: PublishSubject<Unit> get() = unauthorizedEvents

    val suggestProductEvent: MutableLiveData<Boolean?> get() = suggestEvents

    val activities: MutableLiveData<List<ActivityModel>?> get() = activityLive
    val activityList: MutableLiveData<List<ActivityModel>?> get() = activityLive
    fun activityListLive(): MutableLiveData<List<ActivityModel>?> = activityLive
    fun getActivityModels(): MutableLiveData<List<ActivityModel>?> = activityLive

    /** A job liked on one screen, for the lists of the others. */
    val activityStatus: MutableLiveData<UserJobModel> get() = diggedJob
    fun diggedJobLive(): MutableLiveData<UserJobModel> = diggedJob
    val selectedActivityId: MutableLiveData<Int?> get() = selectedActivity
    fun exportEventLive(): MutableLiveData<Int> = exportEvents

    /** Works selected for deletion on the profile tab; the main screen lifts its delete bar. */
    val selectedCount: MutableLiveData<Int?> get() = selectedCountLive
    val popup: MutableLiveData<PopUpModel?> get() = popupLive
    val popupClick: MutableLiveData<PopUpModel> get() = popupClickLive
    /** The delete bar was tapped: the profile tab deletes its selection. */
    val deleteEvent: MutableLiveData<Int> get() = deleteEvents
    val showFavorite: MutableLiveData<Boolean> get() = showFavoriteLive
    fun tabIndex(): MutableLiveData<Int> = tabIndexLive

    private fun account(): Map<String, Any> = mapOf("uid" to SharedPrefsStore.uId, "sid" to SharedPrefsStore.accountId)

    /** get_config, then the popup config. */
    fun loadConfig() {
        ApiClientFactory.api.getConfig(mapOf()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.success()) appConfigLive.value = it.data?.config }, { it.printStackTrace() })
        ApiClientFactory.api.getPopupConfig(mapOf()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ popupLive.value = it.data?.config?.firstOrNull() }, { it.printStackTrace() })
    }

    /** get_user_info for the stored account: VIP state and its expiry, then the login event. */
    fun loadUserInfo() {
        if (!SharedPrefsStore.isLogin) return
        ApiClientFactory.api.getUserInfo(account()).flatMap(ApiResponseMapper.INSTANCE).map { it as WXLoginModel }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                SharedPrefsStore.isVip = model.vip_remain_time > 0
                SharedPrefsStore.vipExpireTime = System.currentTimeMillis() / 1000 + model.vip_remain_time
                UserViewModels.updateLoginModel(model)
                loginEvents.onNext(model)
                if (appConfigLive.value == null) loadConfig() else appConfigLive.value = appConfigLive.value
            }, {
                it.printStackTrace()
                // the mapper's relogin error: it has signed the user out
                if (!SharedPrefsStore.isLogin) unauthorizedEvents.onNext(Unit)
            })
    }

    fun refreshVipState() = loadUserInfo()

    fun fetchActivities() {
        ApiClientFactory.api.getActivityList(account()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.success()) activityLive.value = it.data?.activity_list ?: listOf() }, { it.printStackTrace() })
    }

    init {
        if (appConfigLive.value == null) loadConfig()
    }

    // portray: profiles, the portrait being ordered and its style (viewmodel/PortrayData.kt)
    @get:JvmName("profileListLive")
    val profileList: MutableLiveData<List<com.tallerex.kepai.models.ProfileModel>> get() = PortrayData.profiles
    fun getProfileList(): MutableLiveData<List<com.tallerex.kepai.models.ProfileModel>> = PortrayData.profiles
    fun profileList(): MutableLiveData<List<com.tallerex.kepai.models.ProfileModel>> = PortrayData.profiles
    fun refreshProfileList() = PortrayData.load()
    fun refreshProfiles() = PortrayData.load()
    fun loadProfiles() = PortrayData.load()
    @get:JvmName("commitAIModelOf")
    val commitAIModel: com.tallerex.kepai.models.CommitAIModel get() = PortrayData.commit
    fun getCommitAIModel(): com.tallerex.kepai.models.CommitAIModel = PortrayData.commit
    fun commitAIModel(): com.tallerex.kepai.models.CommitAIModel = PortrayData.commit
    val aiProfileInfo: com.tallerex.kepai.models.CommitAIModel get() = PortrayData.commit
    val profiles: com.tallerex.kepai.models.CommitAIModel get() = PortrayData.commit
    @get:JvmName("discoverModelOf")
    var discoverModel: com.tallerex.kepai.models.DiscoverModel?
        get() = PortrayData.style
        set(value) { PortrayData.style = value }
    fun getDiscoverModel(): com.tallerex.kepai.models.DiscoverModel? = PortrayData.style

    // anime: the anime categories and their styles (process-wide, task.AnimeCategories)
    fun animeCategoryData(): androidx.lifecycle.LiveData<com.tallerex.kepai.models.AnimeCategoryResponse> = task.AnimeCategories.data()
}
