/*
 * Base activity that builds a view binding in onCreate, sets the binding's root as the content
 * view, supplies AndroidAutoSize with its design size, and shows or hides one reusable loading
 * dialog. Subclasses provide the binding by overriding createBinding, inflateBinding or
 * getViewBinding; if none is overridden, onCreate throws an IllegalStateException. The binding
 * field can only be read after onCreate has assigned it.
 */
package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.tallerex.kepai.activity.recording.LandscapeActivity
import com.luck.picture.lib.dialog.PictureLoadingDialog
import me.jessyan.autosize.internal.CustomAdapt
import util.statusbar.StatusBarUtil

abstract class BaseBindingActivity<T : ViewBinding> : AppCompatActivity(), CustomAdapt {
    private var loadingDialog: PictureLoadingDialog? = null
    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarLightMode(this, true)
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
    }

    open fun createBinding(): T = inflateBinding()

    // The other names under which screens supply their binding; each falls through to the next.
    open fun inflateBinding(): T = getViewBinding()

    open fun getViewBinding(): T = throw IllegalStateException(javaClass.name + " supplies no binding")

    /**
     * The design size is 812 dp, measured along the side that isBaseOnWidth picks.
     */
    override fun getSizeInDp(): Float {
        return 812f
    }

    override fun isBaseOnWidth(): Boolean {
        // Landscape screens scale by width and all other screens by height.
        return this is LandscapeActivity
    }

    fun showLoading() {
        try {
            if (!isFinishing) {
                if (loadingDialog == null) {
                    loadingDialog = PictureLoadingDialog(this)
                }
                // A dialog that is already showing is dismissed first, so each call restarts the
                // same single instance instead of building another.
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }

                loadingDialog?.show()
            }
        } catch (e: Exception) {
            // Showing the dialog can throw while the window is going away; the error is only
            // logged.
            e.printStackTrace()
        }
    }

    fun hideLoading() {
        // Nothing is dismissed once the activity is destroyed.
        if (!isDestroyed) {
            try {
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
            } catch (e: Exception) {
                // After a failed dismiss the dialog is dropped, so the next showLoading builds a
                // new one.
                loadingDialog = null
                e.printStackTrace()
            }
        }
    }
}
