/*
 * Base for screens built on a ViewBinding. In onCreate it either sends a recreated instance to
 * SplashActivity, or inflates the binding through inflateBinding/createBinding and sets it as
 * content. getResources rescales density with AutoSize on every main-thread call, using a design
 * height of 812. The loading, picture and tip dialogs are each created lazily, one per activity,
 * reused across shows and cleared only when a dismiss throws. The short aliases forward to the
 * same dialog methods or to the finishedOnCreate flag.
 */
package com.tallerex.kepai.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.prefs.SharedPrefsStore
import app.prefs.isLogin
import common.module.app.base.dialog.LoadingDialog
import common.ui.app.dialog.PictureDialog
import common.ui.app.dialog.TipDialog
import com.tallerex.kepai.activity.splashactivity.SplashActivity
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CustomAdapt
import util.statusbar.StatusBarUtil

/**
 * Activity 基类，持有 ViewBinding 并管理加载、图片和提示弹框
 */
abstract class BaseActivity<T : ViewBinding> : AppCompatActivity(), CustomAdapt {

    /**
     * Left uninitialized when onCreate redirects a recreated instance, so reading it (or
     * viewBinding) afterwards throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    private var loadingDialog: LoadingDialog? = null

    private var tipDialog: TipDialog? = null

    private var pictureDialog: PictureDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarLightMode(this, true)
        // A non-null bundle means the system recreated this screen. Passing null to super keeps
        // saved state from being restored. The flag is set before returning so subclasses can
        // check shouldFinish() right after super.onCreate and skip their own setup.
        if (savedInstanceState != null) { // 页面被重建时，重新从启动页进入
            super.onCreate(null)
            startActivity(Intent(this, SplashActivity::class.java))
            finishedOnCreate = true
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
    }

    /**
     * Conversion runs only on the main thread. The 812 here must match getSizeInDp, and because
     * isBaseOnWidth is false it is taken as screen height in dp.
     */
    override fun getResources(): Resources {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 812f, isBaseOnWidth)
        }
        return super.getResources()
    }

    override fun getSizeInDp(): Float {
        return 812f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    /**
     * The default delegates to createBinding, which throws, so each subclass must override one of
     * the two.
     */
    open fun inflateBinding(): T = createBinding()

    fun showLoadingDialog() {
        try {
            if (!isFinishing) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(this)
                }
                // An already visible dialog is dismissed and shown again rather than stacked, so
                // repeated calls leave one instance on screen.
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
                loadingDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks isDestroyed rather than isFinishing, and also closes the picture dialog, so
     * hideLoading and its aliases close both.
     */
    fun dismissLoadingDialog() {
        if (!isDestroyed) {
            try {
                if (loadingDialog != null && loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            } catch (e: Exception) {
                // Dropping the reference makes the next showLoadingDialog build a new dialog
                // instead of reusing one whose dismiss failed.
                loadingDialog = null
                e.printStackTrace()
            }
        }
        dismissPictureDialog()
    }

    /**
     * 显示图片弹框
     */
    fun showPictureDialog(uri: Uri) {
        try {
            if (!isFinishing) {
                if (pictureDialog == null) {
                    pictureDialog = PictureDialog(this)
                }
                // The URI is set before the show, so a dialog that is already visible is reshown
                // with the new image.
                pictureDialog?.setImageUri(uri)
                if (pictureDialog?.isShowing == true) {
                    pictureDialog?.dismiss()
                }
                pictureDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissPictureDialog() {
        if (!isFinishing) {
            try {
                if (pictureDialog != null && pictureDialog!!.isShowing) {
                    pictureDialog!!.dismiss()
                }
            } catch (e: Exception) {
                // As with the loading dialog, a failing dismiss forces a fresh PictureDialog on
                // the next show.
                pictureDialog = null
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示提示弹框
     */
    fun showTipDialog() {
        try {
            if (!isFinishing) {
                if (tipDialog == null) {
                    tipDialog = TipDialog(this)
                }
                if (tipDialog?.isShowing == true) {
                    tipDialog?.dismiss()
                }
                tipDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissTipDialog() {
        if (!isFinishing) {
            try {
                if (tipDialog != null && tipDialog!!.isShowing) {
                    tipDialog!!.dismiss()
                }
            } catch (e: Exception) {
                tipDialog = null
                e.printStackTrace()
            }
        }
    }

    // The other versions' call forms of this base (one base for base.*, zd.* and this class).
    private var finishedOnCreate = false

    /** The binding under its other name. */
    @get:JvmName("viewBindingValue")
    val viewBinding: T
        get() = binding

    fun getViewBinding(): T = binding

    /** The other name under which screens supply their binding; override one of the two. */
    open fun createBinding(): T = throw IllegalStateException(javaClass.name + " supplies no binding")

    /** True when onCreate sent a recreated instance back to the splash and finished it. */
    fun shouldFinish(): Boolean = finishedOnCreate

    /**
     * These accessors all return the same flag, which is set only in onCreate and never reset.
     */
    fun shouldFinishOnCreate(): Boolean = finishedOnCreate

    val isFinishRequired: Boolean
        get() = finishedOnCreate

    fun isFinishingSomething(): Boolean = finishedOnCreate

    /**
     * Show/hide aliases; each forwards to the loading-dialog methods with no extra behaviour.
     */
    fun showLoading() = showLoadingDialog()

    fun hideLoading() = dismissLoadingDialog()

    fun dismissLoading() = dismissLoadingDialog()

    fun showProgress() = showLoadingDialog()

    fun hideProgress() = dismissLoadingDialog()

    /** Called when the backend answers that the session is no longer valid. */
    open fun onUnauthorized() {}

    fun isLoggedIn(): Boolean = SharedPrefsStore.isLogin

    /**
     * Open hook that returns true here; subclasses may override it.
     */
    open fun canProceed(): Boolean = true

    fun hasStoragePermission(): Boolean {
        // From API 33 (Android 13) image access needs READ_MEDIA_IMAGES; below that,
        // WRITE_EXTERNAL_STORAGE is checked, so API 30 checks the latter.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.WRITE_EXTERNAL_STORAGE
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Both return super.getResources() without calling the AutoSize conversion, though the
     * returned object may already carry metrics adjusted by an earlier getResources call.
     */
    fun getOriginalResources(): Resources = super.getResources()

    fun getDefaultResources(): Resources = super.getResources()
}
