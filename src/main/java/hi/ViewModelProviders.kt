package hi

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * The store and factory the other versions' screens give ViewModelLazy:
 * `ViewModelLazy(X::class, ActivityStoreProvider(this), ActivityFactoryProvider(this))`.
 * The store is one for the whole application, so the view models made through it (the shared
 * app config, the choices carried from one screen to the next) outlive the screen that made them.
 */
class ActivityStoreProvider(private val activity: Activity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = appStore

    companion object {
        @JvmStatic
        val appStore = ViewModelStore()
    }
}

/**
 * The application's AndroidViewModelFactory: it builds AndroidViewModels and no-arg view models.
 */
class ActivityFactoryProvider(private val activity: Activity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
}
