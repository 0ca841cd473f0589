/*
 * Shows two preview images whose addresses come from the shared AppConfigViewModel, loaded once
 * with Glide into ivHq and ivPoor during onCreate. getResources rescales density with
 * AutoSizeCompat against a 778 design size, the same value that getSizeInDp reports. The back
 * button closes the screen and ignores repeat taps for half a second.
 */
package com.tallerex.kepai.activity.magicavatarpreview

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.bumptech.glide.Glide
import di.ActivityMagicAvatarPreviewBinding
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import viewmodel.AppConfigViewModel
import me.jessyan.autosize.AutoSizeCompat
import app.common.Analytics
import com.tallerex.kepai.activity.BaseActivity

class MagicAvatarPreviewActivity : BaseActivity<ActivityMagicAvatarPreviewBinding>() {
    companion object {
        val LAUNCHER = MagicAvatarPreviewLauncher()

        // avatar: the call form of GenderActivity
        fun start(context: Context) = LAUNCHER.start(context)
    }

    class MagicAvatarPreviewLauncher {
        /**
         * Starts the activity from whatever Context is given, with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MagicAvatarPreviewActivity::class.java))
        }
    }

    private var viewModel: AppConfigViewModel? = null


    // Ignores further taps on the target until the delay has passed.
    class MagicAvatarBackClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: MagicAvatarPreviewActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            activity.onBackPressed()
            target.postDelayed({ target.isClickable = true }, delayMillis)
        }

    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Density is converted only when this is called on the main thread; other threads get the
        // resources unconverted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            // The global conversion runs first. Then this activity's resources are converted using
            // 778 and the direction from isBaseOnWidth.
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778f, isBaseOnWidth())
        }
        return resources
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldFinish()) {
            finish()
            return
        }

        Analytics.logMagicAvatarPreviewShown()

        // This must be assigned before the images load below, because both image loads read
        // appConfig from it.
        viewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value

        binding.ivBack.setOnClickListener(
            MagicAvatarBackClickListener(
                binding.ivBack,
                500,
                this
            )
        )

        binding.let {binding ->
            ActivityHelper.runOnActivity(this) {
                Glide.with(this).load(
                    viewModel?.appConfig?.value?.HQ_Pics ?: ""
                ).into(binding.ivHq)
                Glide.with(this).load(
                    viewModel?.appConfig?.value?.Poor_Pics ?: ""
                ).into(binding.ivPoor)
            }
        }
    }

    override fun createBinding(): ActivityMagicAvatarPreviewBinding {
        return ActivityMagicAvatarPreviewBinding.inflate(layoutInflater)
    }

    /**
     * Kept equal to the 778 used in getResources.
     */
    override fun getSizeInDp(): Float {
        return 778f
    }

}
