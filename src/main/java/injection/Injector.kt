package injection

import android.app.Activity

/**
 * The per-screen set-up hook of the account screens. Nothing is injected: their view models and
 * stores are reached directly.
 */
object Injector {
    @JvmStatic
    fun inject(activity: Activity) {}
}
