/*
 * Lets the user pick one of three gender cards before sending an avatar generation request. The
 * caller passes image URLs and a pack id as intent extras, which onCreate reads into avatarUrls
 * and wantPacket. The three cards share updateSelected, and the next button reads the choice back
 * through getSelectedGender. The request runs on the io scheduler and its result comes back on the
 * main thread, where it opens MainActivity, shows the pack-order warning on code 402, or shows a
 * toast.
 */
package com.tallerex.kepai.activity.gender

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.common.Analytics
import com.tallerex.kepai.activity.BaseActivity
import binding.GenderBinding
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.MainActivity
import com.tallerex.kepai.activity.avatarpackorder.AvatarPackOrderActivity
import com.tallerex.kepai.activity.avatarpurchase.PurchaseAvatarActivity
import com.tallerex.kepai.activity.magicavatarpreview.MagicAvatarPreviewActivity
import hi.showDialog
import hi.showToast
import app.net.ApiClientFactory as ApiClient

class GenderActivity : BaseActivity<GenderBinding>() {

    /**
     * Image URL string sent as image_list, or an empty string when the extra is absent.
     */
    var avatarUrls: String = ""
        private set

    /**
     * Pack id sent as want_packet, which is 3 unless the intent carries another value.
     */
    var wantPacket: Int = 3
        private set

    companion object {

        val urlsKey = "key_urls"

        val singlePackIdKey = "KEY_SINGLE_AVATAR_PACK_ID"

        /**
         * Calling overridePendingTransition(0,0) right after startActivity makes the screen open
         * with no transition animation.
         */
        fun start(context: Activity, avatarUrls: String, packId: Int = 3) {
            val intent = Intent().apply {
                setClass(context, GenderActivity::class.java)
                putExtra(urlsKey, avatarUrls)
                putExtra(singlePackIdKey,packId)
            }
            context.startActivity(intent)
            context.overridePendingTransition(0,0)
        }
    }

    override fun inflateBinding() = GenderBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish() returns true, none of the setup below runs.
        if (shouldFinish()) return

        // Reads the extras under the keys of PurchaseAvatarActivity and AvatarPackOrderActivity,
        // falling back to "" and 3.
        avatarUrls = intent.getStringExtra(PurchaseAvatarActivity.urlsKey) ?: ""
        wantPacket = intent.getIntExtra(AvatarPackOrderActivity.packIdKey, 3)

        binding.man.tvLabel.text = getString(R.string.gender_meal)
        binding.women.tvLabel.text = getString(R.string.gender_women)
        binding.other.tvLabel.text = getString(R.string.gender_other)

        // 默认选中女性
        updateSelected(binding.women.cslContainer)

        // 点击后暂时禁用，500ms 后恢复，防止重复点击
        binding.man.cslContainer.setOnClickListener {
            it.isClickable = false
            updateSelected(it)
            it.postDelayed({ it.isClickable = true }, 500L)
        }
        
        binding.women.cslContainer.setOnClickListener {
            it.isClickable = false
            updateSelected(it)
            it.postDelayed({ it.isClickable = true }, 500L)
        }
        
        binding.other.cslContainer.setOnClickListener {
            it.isClickable = false
            updateSelected(it)
            it.postDelayed({ it.isClickable = true }, 500L)
        }

        binding.ivBack.setOnClickListener {
            it.isClickable = false
            onBackPressed()
            it.postDelayed({ it.isClickable = true }, 500L)
        }
        
        binding.tvTitleEnd.setOnClickListener {
            it.isClickable = false
            MagicAvatarPreviewActivity.start(this)
            it.postDelayed({ it.isClickable = true }, 500L)
        }

        binding.llNext.setOnClickListener {
            it.isClickable = false
            val selectedGender = getSelectedGender()
            Analytics.trackGender(selectedGender)
            // The loading view is hidden in both the success and the error callbacks, and the
            // empty completion callback does nothing.
            showLoading()
            ApiClient.api().generate(mapOf(
                "want_packet" to wantPacket,
                "image_list" to avatarUrls,
                "gender" to selectedGender
            ))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoading()
                    if (it.success()) {
                        //成功
                        Analytics.trackGenerateSuccess()
                        MainActivity.launch(this, false, jump_avatar = true)
                    } else {
                        // Code 402 is handled apart from other failures, and any other failure
                        // shows the response message as a toast.
                        if (it.code == 402) {
                            // 已有头像任务正在处理
                            Analytics.trackGenerateLimit()
                            showPackOrderWarning()
                        } else {
                            showToast(it.message)
                        }
                    }
                }, {
                    hideLoading()
                    showToast(it.localizedMessage)
                }, {})
            // Re-enabling is scheduled 500 ms after the tap, independent of when the request
            // completes.
            it.postDelayed({ it.isClickable = true }, 500L)
        }
    }

    /**
     * Marks the tapped card as selected and clears the other two, so at most one card stays
     * selected. A view that is none of the three cards changes nothing.
     */
    fun updateSelected(view: View) {
        when {
            view == binding.man.cslContainer -> {
                binding.man.cslContainer.isSelected = true
                binding.women.cslContainer.isSelected = false
                binding.other.cslContainer.isSelected = false
            }
            view == binding.women.cslContainer -> {
                binding.man.cslContainer.isSelected = false
                binding.women.cslContainer.isSelected = true
                binding.other.cslContainer.isSelected = false
            }
            view == binding.other.cslContainer -> {
                binding.man.cslContainer.isSelected = false
                binding.women.cslContainer.isSelected = false
                binding.other.cslContainer.isSelected = true
            }
        }
    }

    /**
     * Maps the selection to the request's gender code: man is 1, women is 2 and other is 0. The
     * cards are checked in that order, and with no card selected the result is also 0, the same as
     * other.
     */
    fun getSelectedGender(): Int {
        return when {
            binding.man.cslContainer.isSelected -> 1
            binding.women.cslContainer.isSelected -> 2
            binding.other.cslContainer.isSelected -> 0
            else -> 0
        }
    }

    /**
     * Shows a warning dialog, and its button callback opens AvatarPackOrderActivity with false.
     */
    fun showPackOrderWarning() {
        val title = getString(R.string.warning_title)
        val msg = getString(R.string.one_avatar_task_processing)
        showDialog(this, title, msg, getString(R.string.already_known)) {
            AvatarPackOrderActivity.start(this, false)
        }
    }
}
