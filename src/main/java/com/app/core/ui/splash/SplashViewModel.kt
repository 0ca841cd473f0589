package com.app.core.ui.splash

import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.AppConfigResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The splash screen's model: the app config from get_config.
 */
class SplashViewModel : ViewModel() {

    /**
     * Called as the splash starts. Nothing is loaded ahead: the config comes from requestConfig,
     * whose subscriber reads it.
     */
    fun loadConfig() {
    }

    /**
     * get_config, delivered on the main thread.
     */
    fun requestConfig(): Observable<ApiResponse<AppConfigResponse>> =
        ApiClientFactory.api.getConfig(emptyMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
