package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.tallerex.kepai.activity.recording.LandscapeActivity
import i.k.a.a.y0.c
import me.jessyan.autosize.internal.CustomAdapt

/**
 * Subclasses supply the binding. Layouts scale to an 812 dp design size, measured on width for
 * LandscapeActivity and on height otherwise.
 */
abstract class BaseBindingActivity<T : ViewBinding> : AppCompatActivity(), CustomAdapt {
    private var loadingDialog: c? = null
    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        k.a.t.a.e0(this, true)
        super.onCreate(savedInstanceState)
        // binding is lateinit, so reading it before this line throws.
        binding = createBinding()
        setContentView(binding.root)
    }

    abstract fun createBinding(): T

    override fun getSizeInDp(): Float {
        return 812f
    }

    override fun isBaseOnWidth(): Boolean {
        return this is LandscapeActivity
    }

    fun showLoading() {
        try {
            if (!isFinishing) {
                // One dialog is reused per activity. If it is already showing, it is dismissed and
                // shown again rather than stacked.
                if (loadingDialog == null) {
                    loadingDialog = c(this)
                }
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }

                loadingDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideLoading() {
        // Nothing is dismissed once the activity is finishing.
        if (!isFinishing) {
            try {
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
            } catch (e: Exception) {
                // The dialog is dropped on failure so the next showLoading builds a fresh one.
                loadingDialog = null
                e.printStackTrace()
            }
        }
    }
}
