package viewmodel

import androidx.lifecycle.MutableLiveData
import app.net.ApiClientFactory
import com.tallerex.kepai.models.ABTestConfig
import com.tallerex.kepai.models.AIPaintConfig
import com.tallerex.kepai.models.AvatarPackOrder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import store.PackOrderStore

// avatar: the AI avatar members of AppConfigViewModel, process-wide like its other data: the AI-paint
// config (packs and styles) and the A/B config, loaded from the backend the first time they are asked
// for; the device's pack orders (PackOrderStore, refreshed each time they are asked for); the pack the
// entrance's activity wants (3 by default).

private object AvatarConfigHolder {
    val aiPaint = MutableLiveData<AIPaintConfig?>()
    val abTest = MutableLiveData<ABTestConfig?>()
    val avatarCount = MutableLiveData(3)
    var aiPaintAsked = false
    var abTestAsked = false
}

fun AppConfigViewModel.avatarConfigData(): MutableLiveData<AIPaintConfig?> {
    if (!AvatarConfigHolder.aiPaintAsked) {
        AvatarConfigHolder.aiPaintAsked = true
        ApiClientFactory.api.aiPaintConfig(mapOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ r -> if (r.success()) AvatarConfigHolder.aiPaint.value = r.data?.config else AvatarConfigHolder.aiPaintAsked = false },
                { AvatarConfigHolder.aiPaintAsked = false })
    }
    return AvatarConfigHolder.aiPaint
}

val AppConfigViewModel.aiPaintConfig: MutableLiveData<AIPaintConfig?> get() = avatarConfigData()

fun AppConfigViewModel.abTestConfigData(): MutableLiveData<ABTestConfig?> {
    if (!AvatarConfigHolder.abTestAsked) {
        AvatarConfigHolder.abTestAsked = true
        ApiClientFactory.api.abTestConfig(mapOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ r -> if (r.success()) AvatarConfigHolder.abTest.value = r.data?.config else AvatarConfigHolder.abTestAsked = false },
                { AvatarConfigHolder.abTestAsked = false })
    }
    return AvatarConfigHolder.abTest
}

fun AppConfigViewModel.getAvatarOrders(): MutableLiveData<List<AvatarPackOrder>> {
    PackOrderStore.load()
    return PackOrderStore.orders
}

fun AppConfigViewModel.getAvatarCount(): MutableLiveData<Int> = AvatarConfigHolder.avatarCount
