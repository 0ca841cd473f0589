package util.statusbar

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Status-bar helper of the screens.
 */
object StatusBarUtil {
    /**
     * light = true gives dark status-bar icons for a light screen, false gives light icons.
     */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity, light: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }

    // The other versions' call form (system.statusbar / o.a StatusBarUtil): dark status-bar icons.
    @JvmStatic
    fun setup(activity: Activity) = setStatusBarLightMode(activity, true)

    @JvmStatic
    fun setStatusBarStyle(activity: Activity, light: Boolean) = setStatusBarLightMode(activity, light)
}
