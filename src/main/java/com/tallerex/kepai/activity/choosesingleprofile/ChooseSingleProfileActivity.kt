/*
 * Lets the user pick one profile from the list held by AppConfigViewModel, then go on to the
 * purchase screen or go create a new profile. onCreate reads an optional profile id from the
 * intent and observes profileList. On each emission it selects the first entry if nothing is
 * selected yet, switches to the requested id once the list holds it, and then hands the list to
 * the adapter. onResume asks the view model to refresh, so each return to the screen brings a
 * fresh emission. The chosen profile is written into commitAIModel only when Next is tapped.
 */
package com.tallerex.kepai.activity.choosesingleprofile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import cg.MediaType
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import com.tallerex.kepai.activity.portraypurchase.PurchasePortrayActivity
import com.tallerex.kepai.models.ProfileModel
import databinding.ChooseSingleProfileBinding
import hi.toast
import viewmodel.AppConfigViewModel
import portray.PortrayLimits
import adapters.ProfileListAdapter
import com.tallerex.kepai.activity.BaseActivity

class ChooseSingleProfileActivity : BaseActivity<ChooseSingleProfileBinding>() {

    private var viewModel: AppConfigViewModel? = null
    private var adapter: ProfileListAdapter? = null

    private var selectedProfile: ProfileModel? = null
    /**
     * -1 means no profile id is waiting. onCreate and onNewIntent set it, and the first
     * profileList emission that holds the id uses it and resets it.
     */
    private var pendingProfileId = -1

    companion object {
        val PROFILE_ID_KEY = "key_profile_id"

        /** The key under ChooseMultiProfile's name for it. */
        val profileIdKey get() = PROFILE_ID_KEY

        /**
         * profileId defaults to -1, the same value that means no id is waiting, so a call without
         * one leaves the first-profile default in place.
         */
        fun start(context: Activity, profileId: Int = -1) {
            val intent = Intent()
            intent.setClass(context, ChooseSingleProfileActivity::class.java)
            intent.putExtra(PROFILE_ID_KEY, profileId)
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(): ChooseSingleProfileBinding {
        return ChooseSingleProfileBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldFinish()) return
        // A missing extra also gives -1, so only a real id passed through start is waited for.
        pendingProfileId = intent.getIntExtra(PROFILE_ID_KEY, -1)
        // ViewModelLazy is resolved at once through .value against this activity's ViewModelStore,
        // so a configuration change gets back the same AppConfigViewModel.
        viewModel = ViewModelLazy(
            AppConfigViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory }
        ).value
        adapter = ProfileListAdapter()
        binding.rvProfiles.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvProfiles.adapter = adapter?.apply {
            setOnItemClickListener {
                setSelectedProfile(it)
            }
        }

        viewModel?.profileList?.observe(this) { list ->
            if (selectedProfile == null) {
                // getOrNull keeps an empty list from throwing, and the selection then stays null
                // until a non-empty list arrives.
                setSelectedProfile(list.getOrNull(0))
            }

            // A requested id replaces the default choice once the list holds it (the list kept
            // from an earlier screen may not hold a profile made since).
            if (list.any { it.id == pendingProfileId }) {
                // For example, with pendingProfileId 7 and list ids [3, 7], 3 is picked first and
                // 7 then replaces it. The id is reset to -1, so later refreshes keep whatever the
                // user taps afterwards.
                val model = list.firstOrNull { it.id == pendingProfileId }
                setSelectedProfile(model)
                pendingProfileId = -1
            }

            adapter?.setDatas(list)
        }

        // 选择
        // 点击后禁用 500ms，防止重复点击
        val llNext = binding.llNext
        llNext.setOnClickListener {
            llNext.isClickable = false
            val profile = selectedProfile
            // With no selection, the purchase screen still opens, and commitAIModel keeps whatever
            // profile it already held.
            if (profile != null) {
                viewModel?.commitAIModel?.profile = profile
            }
            PurchasePortrayActivity.start(this@ChooseSingleProfileActivity)
            llNext.postDelayed({ llNext.isClickable = true }, 500L)
        }

        // 新创建
        val tvAddProfile = binding.tvAddProfile
        tvAddProfile.setOnClickListener {
            tvAddProfile.isClickable = false
            // The toast shows once the count has reached the maximum.
            if (PortrayLimits.portraitCount() >= PortrayLimits.maxPortraitCount()){
                getString(R.string.exceed_max_portrait).toast()
            }else{
                PortrayMediaSelectActivity.start(this, MediaType.MULTI_PIC, 20, 100, false, 0L, true)

                // Only the create path sets gotoWhereAfterCreateAIProfile to 1 on the shared
                // commitAIModel; the over-limit path leaves it unchanged.
                viewModel?.commitAIModel?.gotoWhereAfterCreateAIProfile = 1
            }
            tvAddProfile.postDelayed({ tvAddProfile.isClickable = true }, 500L)
        }

        val ivBack = binding.ivBack
        ivBack.setOnClickListener {
            ivBack.isClickable = false
            onBackPressed()
            ivBack.postDelayed({ ivBack.isClickable = true }, 500L)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent falls back to -1, which drops any id still pending from the earlier
        // launch. The refresh in onResume then triggers the emission that applies the new id.
        pendingProfileId = intent?.getIntExtra(PROFILE_ID_KEY, -1) ?: -1
    }

    private fun setSelectedProfile(profile: ProfileModel?) {
        // Every selection path goes through here, so the field and the adapter's highlighted item
        // stay in step.
        this.selectedProfile = profile
        adapter?.setSelectedItem(profile)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first one included, so profiles created while the user was
        // away appear in the list.
        viewModel?.refreshProfileList()
    }
}
