/*
 * Shows a settings screen whose header and top banner follow the login and VIP flags kept in
 * SharedPrefsStore. getViewBinding inflates the layout and collects every required view into a
 * SettingsBinding. onCreate seeds two switches from stored flags, runs both refresh methods and
 * gives each item a click or check listener built around this activity. onResume runs the two
 * refreshes again, so state that changed while the screen was in the background shows on return.
 */
package com.tallerex.kepai.activity.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.SettingItem
import de.hdodenhof.circleimageview.CircleImageView
import app.base.BaseBindingActivity
import app.databinding.SettingsBinding
import app.databinding.UserHeaderBinding
import app.prefs.SharedPrefsStore
import app.prefs.autoClearCache
import app.prefs.avatar
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.name
import app.prefs.uId
import app.ui.setting.BackPressClickListener
import app.ui.setting.ExitClickListener
import app.ui.setting.FeedbackClickListener
import app.ui.setting.FeedbackEmailClickListener
import app.ui.setting.LoginDialogClickListener
import app.ui.setting.PurchaseCheckedListener
import app.ui.setting.PurchaseClickListener
import app.ui.setting.RateAppClickListener
import app.ui.setting.ShareAppClickListener
import app.ui.setting.SwitchSettingListener
import app.ui.setting.UpdateClickListener

class SettingActivity : BaseBindingActivity<SettingsBinding>() {
    companion object {
        const val NONE = 0
    }

    @JvmField
    val mailtoUri = "mailto:feedback@mail.example"

    /**
     * The need_login resource flag decides whether the header appears at all. When the flag is
     * off, the login state is never read. When it is on, logged-in users get their avatar, name
     * and ID, and logged-out users get fixed prompt strings and the default avatar.
     */
    fun updateLoginInfo() {
        val needLogin = resources.getBoolean(R.bool.need_login)
        if (needLogin) {
            binding.profileHeader.root.visibility = View.VISIBLE
            if (SharedPrefsStore.isLogin) {
                // An empty avatar string skips the Glide load, so the image view keeps whatever it
                // showed before.
                if (SharedPrefsStore.avatar.isNotEmpty()) {
                    Glide.with(this).load(SharedPrefsStore.avatar).into(binding.profileHeader.avatar)
                }
                binding.profileHeader.bioText.text = SharedPrefsStore.name
                // The ID line is built by concatenation, for example a uId of 42 gives "ID: 用户42".
                binding.profileHeader.nameText.text = "ID: 用户" + SharedPrefsStore.uId
                binding.nicknameText.visibility = View.VISIBLE
            } else {
                binding.profileHeader.bioText.text = getString(R.string.un_login)
                binding.profileHeader.nameText.text = getString(R.string.click_avatar_to_login)
                // nicknameText carries the ExitClickListener attached in onCreate, so hiding it
                // here makes that action reachable only while logged in.
                binding.nicknameText.visibility = View.GONE
                // The avatar is reset explicitly because a Glide image loaded during an earlier
                // logged-in refresh would otherwise stay.
                binding.profileHeader.avatar.setImageResource(R.mipmap.ic_avatar)
            }
        } else {
            // With login not needed, the whole header is hidden, including its
            // LoginDialogClickListener.
            binding.profileHeader.root.visibility = View.GONE
        }
    }

    /**
     * Both branches set the same five properties, so each call fully overwrites the previous
     * style. A user who turns from VIP to normal gets the normal banner back on the next resume.
     */
    fun updateVipStyle() {
        if (SharedPrefsStore.isVip) {
            binding.profileContainer.background = getDrawable(R.drawable.bg_setting_top_vip)
            binding.bioText.setTextColor(resources.getColor(R.color.color_setting_top_vip))
            binding.logoutText.setTextColor(resources.getColor(R.color.color_setting_top_vip))
            // The version text is shown only to non-VIP users.
            binding.versionText.visibility = View.GONE
            binding.bioText.text = getString(R.string.alread_vip)
        } else {
            binding.profileContainer.background = getDrawable(R.drawable.bg_setting_top_normal)
            binding.bioText.setTextColor(resources.getColor(R.color.color_setting_top_normal))
            binding.logoutText.setTextColor(resources.getColor(R.color.color_setting_top_normal))
            binding.versionText.visibility = View.VISIBLE
            binding.bioText.text = getString(R.string.limited_offer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both switches are seeded before their checkChange listeners are attached below, so any
        // callback the setter fires finds no listener yet.
        binding.itemAbout.rightChecked = SharedPrefsStore.isVip
        binding.itemPrivacy.rightChecked = SharedPrefsStore.autoClearCache

        updateVipStyle()

        updateLoginInfo()

        binding.arrow.setOnClickListener(BackPressClickListener(this))

        // The about item's check state mirrors isVip, and its changes go to
        // PurchaseCheckedListener.
        binding.itemAbout.checkChange = PurchaseCheckedListener(this)

        binding.itemCache.setOnClickListener(RateAppClickListener(this))

        binding.itemNotify.setOnClickListener(FeedbackEmailClickListener(this))

        binding.itemFeedback.setOnClickListener(UpdateClickListener(this))

        binding.itemLanguage.setOnClickListener(ShareAppClickListener(this))

        // The privacy switch shares one SwitchSettingListener instance that is not given this
        // activity.
        binding.itemPrivacy.checkChange = SwitchSettingListener.INSTANCE

        // The VIP-styled banner container opens PurchaseClickListener.
        binding.profileContainer.setOnClickListener(PurchaseClickListener(this))

        binding.profileHeader.root.setOnClickListener(LoginDialogClickListener(this))

        binding.itemAccount.setOnClickListener(FeedbackClickListener(this))

        binding.nicknameText.setOnClickListener(ExitClickListener(this))
    }

    /**
     * The prefs are read again on every return to the foreground, because login or VIP status may
     * have changed on another screen.
     */
    override fun onResume() {
        super.onResume()

        updateVipStyle()

        updateLoginInfo()
    }

    /**
     * Every lookup throws with the missing resource name, so a layout without any one of these
     * views fails at inflation instead of later. The root and loginArea casts to ConstraintLayout
     * throw if those views have another type.
     */
    override fun getViewBinding(): SettingsBinding {
        // The layout is inflated with no parent and not attached, so the activity has to place the
        // root itself.
        val view = layoutInflater.inflate(R.layout.activity_setting, null, false)

        // Every view of the layout is required; the first one missing aborts inflation
        fun missingView(root: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val aboutUs = view.findViewById<SettingItem>(R.id.about_us) ?: missingView(view, R.id.about_us)
        val clHeader = view.findViewById<ConstraintLayout>(R.id.cl_header) ?: missingView(view, R.id.cl_header)
        val clearCache = view.findViewById<SettingItem>(R.id.clear_cache) ?: missingView(view, R.id.clear_cache)
        val cslTop = view.findViewById<ConstraintLayout>(R.id.csl_top) ?: missingView(view, R.id.csl_top)
        val cvPurchase = view.findViewById<CardView>(R.id.cv_purchase) ?: missingView(view, R.id.cv_purchase)
        val detail = view.findViewById<TextView>(R.id.detail) ?: missingView(view, R.id.detail)
        val feedBack = view.findViewById<SettingItem>(R.id.feed_back) ?: missingView(view, R.id.feed_back)
        val ivBack = view.findViewById<ImageView>(R.id.iv_back) ?: missingView(view, R.id.iv_back)
        val loginArea = view.findViewById<View>(R.id.login_area) ?: missingView(view, R.id.login_area)

        // The header's three views are searched inside loginArea only, which builds the nested
        // UserHeaderBinding that SettingsBinding takes as one argument.
        val ivAvatar = loginArea.findViewById<CircleImageView>(R.id.iv_avatar) ?: missingView(loginArea, R.id.iv_avatar)
        val tvSubTitle = loginArea.findViewById<TextView>(R.id.tv_sub_title) ?: missingView(loginArea, R.id.tv_sub_title)
        val tvTitleProfile = loginArea.findViewById<TextView>(R.id.tv_title_profile) ?: missingView(loginArea, R.id.tv_title_profile)
        val loginAreaBinding = UserHeaderBinding(loginArea as ConstraintLayout, ivAvatar, tvSubTitle, tvTitleProfile)

        val privacy = view.findViewById<SettingItem>(R.id.privacy) ?: missingView(view, R.id.privacy)
        val rateUs = view.findViewById<SettingItem>(R.id.rate_us) ?: missingView(view, R.id.rate_us)
        val removeWatermark = view.findViewById<SettingItem>(R.id.remove_watermark) ?: missingView(view, R.id.remove_watermark)
        val subTitle = view.findViewById<TextView>(R.id.sub_title) ?: missingView(view, R.id.sub_title)
        val terms = view.findViewById<SettingItem>(R.id.terms) ?: missingView(view, R.id.terms)
        val tvEffectName = view.findViewById<TextView>(R.id.tv_effect_name) ?: missingView(view, R.id.tv_effect_name)
        val tvLogout = view.findViewById<TextView>(R.id.tv_logout) ?: missingView(view, R.id.tv_logout)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title) ?: missingView(view, R.id.tv_title)

        // The argument order must match the SettingsBinding constructor.
        return SettingsBinding(
            view as ConstraintLayout, aboutUs, clHeader, clearCache, cslTop, cvPurchase, detail,
            feedBack, ivBack, loginAreaBinding, privacy, rateUs, removeWatermark,
            subTitle, terms, tvEffectName, tvLogout, tvTitle
        )
    }
}
