/*
 * Shows a screen of sample photos in two three-column grids, one filled with good examples and one
 * with bad examples, each item pairing an image resource with a caption string. Tapping the
 * background closes the screen. Each click handler turns its view unclickable for 500 ms before
 * re-enabling it. When a screen started from here returns RESULT_OK with a string under EXTRA_KEY,
 * the event is logged and GenderActivity is started with that string. Both getResources and
 * getSizeInDp work from a design size of 778.
 */
package com.tallerex.kepai.activity.avatartip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cg.MediaType
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.gender.GenderActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity as MediaSelectActivity
import di.AvatarTipBinding
import ik.ApiResult
import jk.ArrayUtils
import me.TipAdapter
import me.jessyan.autosize.AutoSizeCompat
import app.common.Analytics
import com.tallerex.kepai.activity.BaseActivity

/**
 * Avatar Sample Tip Activity
 */
class AvatarTipActivity : BaseActivity<AvatarTipBinding>() {

    /**
     * The true/false flag goes straight into TipAdapter. onCreate fills this adapter with the
     * three correct samples and errorAdapter with the three error samples.
     */
    private val correctAdapter = TipAdapter(true)
    private val errorAdapter = TipAdapter(false)

    companion object {

        // This shared key is read in onActivityResult and returned by both getExtraKey and
        // resultPathKey, so callers and this screen use the same extra name.
        val EXTRA_KEY: String = "100001"

        fun start(context: Context) {
            context.startActivity(Intent(context, AvatarTipActivity::class.java))
        }

        // avatar: the call forms of the other screens: the key of the picked photos' result (the
        // uploaded URLs), and the tips shown from the picker (their Next goes back to it)
        fun getExtraKey(): String = EXTRA_KEY

        val resultPathKey: String get() = EXTRA_KEY

        // This only forwards to start. The passed activity is not finished here.
        fun startAndFinish(activity: Activity) = start(activity)
    }

    override fun inflateBinding(): AvatarTipBinding = AvatarTipBinding.inflate(layoutInflater)

    /**
     * On the main thread only, this rescales the global and activity densities to the 778 design
     * size, basing the scale on whichever axis isBaseOnWidth picks. Calls from other threads get
     * the resources unchanged.
     */
    override fun getResources(): Resources {
        val result = super.getResources()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778f, isBaseOnWidth())
        }
        return result
    }


    /**
     * Only RESULT_OK with a non-null string extra moves on to GenderActivity. Cancelled results
     * and missing extras are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            data?.getStringExtra(EXTRA_KEY)?.let { tag ->
                Analytics.logAvatarPhotosSelected()
                GenderActivity.start(this, tag)
            }
        }
    }

    /**
     * This must stay equal to the 778 passed in getResources, or the two density settings
     * disagree.
     */
    override fun getSizeInDp(): Float = 778f

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any adapters or listeners are set up when shouldFinish is true.
        if (shouldFinish()) {
            finish()
            return
        }
        correctAdapter.setDatas(
            ArrayUtils.toList(
                arrayOf(
                    ApiResult(R.mipmap.correct1, R.string.sample_angle),
                    ApiResult(R.mipmap.correct2, R.string.sample_distance),
                    ApiResult(R.mipmap.correct3, R.string.sample_no_cover)
                )
            )
        )
        errorAdapter.setDatas(
            ArrayUtils.toList(
                arrayOf(
                    ApiResult(R.mipmap.error1, R.string.sample_mask),
                    ApiResult(R.mipmap.error3, R.string.sample_multi),
                    ApiResult(R.mipmap.error2, R.string.sample_pet)
                )
            )
        )
        binding.rvCorrect.setAdapter(correctAdapter)
        // Three spans match the three items given to each list, so each grid lays them out one per
        // column.
        binding.rvCorrect.setLayoutManager(StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL))
        binding.rvError.setAdapter(errorAdapter)
        binding.rvError.setLayoutManager(StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL))
        val selectView: View = binding.llNext
        selectView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Disabling the view blocks fast repeat taps from starting the picker twice. The
                // posted runnable restores it after 500 ms.
                selectView.setClickable(false)
                // go select
                Analytics.logAvatarTipNext()
                MediaSelectActivity.start(this@AvatarTipActivity, MediaType.MULTI_PIC_FOR_AVATAR, 8, 100, false)
                selectView.postDelayed(Runnable { selectView.setClickable(true) }, 500L)
            }
        })
        val closeView: View = binding.llNext
        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeView.setClickable(false)
                Analytics.logAvatarTipClose()
                finish()
                closeView.postDelayed(Runnable { closeView.setClickable(true) }, 500L)
            }
        })
        val rootView: View = binding.root
        // Taps on the background that no child view consumes close the screen, with the same 500
        // ms lock.
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                rootView.setClickable(false)
                finish()
                rootView.postDelayed(Runnable { rootView.setClickable(true) }, 500L)
            }
        })
    }
}
