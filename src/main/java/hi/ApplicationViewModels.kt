package hi

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy

/**
 * avatar: a view model of the application-wide store (ext.applicationViewModels of the avatar result
 * screen): the same instance for every screen that asks.
 */
inline fun <reified VM : ViewModel> ComponentActivity.applicationViewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, ActivityStoreProvider(this), ActivityFactoryProvider(this))
