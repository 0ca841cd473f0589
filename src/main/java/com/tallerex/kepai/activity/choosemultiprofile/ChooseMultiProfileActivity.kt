/*
 * Lets the user fill two profile slots, shown as two images, from an observed profile list, and
 * hands them on through this package's click listeners. Tapping an image sets selectingFirst,
 * which decides whether a list tap or a preselected id fills slot 1 or slot 2. Each list emission
 * switches between the list and create layouts and applies pendingProfileId, read from the
 * launching or a new intent, once the list contains it. Next is enabled only while both slots hold
 * a profile.
 */
package com.tallerex.kepai.activity.choosemultiprofile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tallerex.kepai.activity.choosesingleprofile.ChooseSingleProfileActivity
import com.tallerex.kepai.models.ProfileModel
import databinding.ActivityChooseMultiProfileBinding
import hi.ActivityFactoryProvider
import hi.ActivityStoreProvider
import hi.ActivityHelper.runOnActivity
import viewmodel.AppConfigViewModel
import adapter.ProfileListAdapter
import com.tallerex.kepai.activity.BaseActivity

/**
 * 选择多个 Profile
 */
class ChooseMultiProfileActivity : BaseActivity<ActivityChooseMultiProfileBinding>() {

    // 视图模型
    var viewModel: AppConfigViewModel? = null
        private set
    private var profileAdapter: ProfileListAdapter? = null
    /**
     * Slot contents read by the submit listeners; changed only through setSelectedProfile1/2 and
     * null until something is picked.
     */
    var selectedProfile1: ProfileModel? = null
        private set
    var selectedProfile2: ProfileModel? = null
        private set
    /**
     * Target slot for list taps and preselection: true means slot 1; it starts true and is
     * switched by the Profile1/Profile2 click listeners.
     */
    private var selectingFirst: Boolean = true

    /**
     * Profile id received in onCreate or onNewIntent, waiting for a profile list that holds it; -1
     * means none is pending.
     */
    var pendingProfileId = -1
        private set

    override fun inflateBinding(): ActivityChooseMultiProfileBinding {
        return ActivityChooseMultiProfileBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish returns true nothing below runs, which is why viewModel and
        // profileAdapter are read with safe calls everywhere else.
        if (shouldFinish()) return
        pendingProfileId = intent.getIntExtra(ChooseSingleProfileActivity.profileIdKey, -1)
        val factoryProvider = ActivityFactoryProvider(this)
        viewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            factoryProvider
        ).value

        profileAdapter = ProfileListAdapter()
        binding.rvProfiles.run {
            layoutManager = LinearLayoutManager(
                this@ChooseMultiProfileActivity,
                RecyclerView.VERTICAL,
                false
            )
            adapter = profileAdapter?.apply {
                // A list tap goes to whichever slot is active, e.g. after the second image was
                // tapped it replaces selectedProfile2 and leaves slot 1 alone.
                setOnProfileClickListener { profile ->
                    if (isSelectingFirst()) {
                        setSelectedProfile1(profile)
                    } else {
                        setSelectedProfile2(profile)
                    }
                    updateNextButton()
                }
            }
        }

        // Each emitted list passes through onProfilesChanged, which also applies a pending id, so
        // preselection waits until data arrives.
        viewModel?.getProfileList()?.observe(this) { profiles ->
            onProfilesChanged(profiles)
        }

        binding.llNext.setOnClickListener(NextClickListener(binding.llNext, 500L, this))
        binding.tvAddProfile.setOnClickListener(
            AddProfileClickListener(
                binding.tvAddProfile,
                500L,
                this
            )
        )
        binding.llCreate.setOnClickListener(CreateClickListener(binding.llCreate, 500L, this))
        binding.ivBack.setOnClickListener(BackClickListener(binding.ivBack, 500L, this))
        binding.ivProfile1.setOnClickListener(
            Profile1ClickListener(
                binding.ivProfile1,
                500L,
                this
            )
        )
        binding.ivProfile2.setOnClickListener(
            Profile2ClickListener(
                binding.ivProfile2,
                500L,
                this
            )
        )
        binding.llNext.setOnClickListener(SubmitClickListener(binding.llNext, 500L, this))

        // getOrNull keeps a placeholder list with fewer than two entries from throwing an index
        // error.
        viewModel?.getDiscoverModel()?.let { frontPortray ->
            runOnActivity(this) {
                Glide.with(this)
                    .load(frontPortray.portray_placeholders.getOrNull(0))
                    .into(binding.ivProfile1)
                Glide.with(this)
                    .load(frontPortray.portray_placeholders.getOrNull(1))
                    .into(binding.ivProfile2)
            }
        }

        updateNextButton()
    }

    /**
     * Only records the id; onProfilesChanged applies it on the next list emission, not here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 获取传递过来的 Profile Id
        pendingProfileId = intent?.getIntExtra(ChooseSingleProfileActivity.profileIdKey, -1)
            ?: -1
    }

    override fun onResume() {
        super.onResume()
        // 更新 Profile 列表
        viewModel?.refreshProfiles()
    }

    private fun onProfilesChanged(profiles: List<ProfileModel>?) {
        // isInvisible keeps the hidden view's layout space, while tvAddProfile uses isGone when
        // the list is empty so it takes none.
        if (profiles.isNullOrEmpty()) {
            binding.rvProfiles.isInvisible = true
            binding.llCreate.isVisible = true
            binding.profileListHeader.isInvisible = true
            binding.tvAddProfile.isGone = true
        } else {
            binding.rvProfiles.isVisible = true
            binding.llCreate.isInvisible = true
            binding.profileListHeader.isVisible = true
            binding.tvAddProfile.isVisible = true
        }

        // 默认选择一个 (once the list holds the requested id)
        if (profiles.orEmpty().any { it.id == pendingProfileId }) {
            // The any check above already found the id, so targetProfile is non-null after this
            // loop; with duplicate ids the first match wins.
            var targetProfile: ProfileModel? = null
            for (profile in profiles.orEmpty()) {
                if (pendingProfileId == profile.id) {
                    targetProfile = profile
                    break
                }
            }
            if (isSelectingFirst()) {
                setSelectedProfile1(targetProfile)
            } else {
                setSelectedProfile2(targetProfile)
            }
            updateNextButton()
            // Resetting to -1 stops later list emissions from overwriting a slot the user has
            // changed since.
            pendingProfileId = -1
        }
        profileAdapter?.setDatas(profiles)
    }

    /**
     * Both setters feed the same adapter call, so the list highlight follows whichever slot was
     * set most recently.
     */
    fun setSelectedProfile1(profile: ProfileModel?) {
        selectedProfile1 = profile
        profileAdapter?.setSelectedProfile(profile)
    }

    fun setSelectedProfile2(profile: ProfileModel?) {
        selectedProfile2 = profile
        profileAdapter?.setSelectedProfile(profile)
    }

    /**
     * Update Next Button
     */
    private fun updateNextButton() {
        // Example: slot 1 set and slot 2 null gives false for both the layout and its label.
        binding.llNext.isEnabled = selectedProfile1 != null && selectedProfile2 != null
        binding.tvNext.isEnabled = selectedProfile1 != null && selectedProfile2 != null
        if (selectedProfile1 != null) {
            binding.profile1Check.isVisible = true
        }
        if (selectedProfile2 != null) {
            binding.profile2Check.isVisible = true
        }
    }

    /**
     * Setting a slot to its own profile only pushes it to the adapter, moving the list highlight
     * to the tapped slot; any other view changes only the Next state.
     */
    fun updateSelected(view: View) {
        if (view == binding.ivProfile1) {
            binding.profile1Indicator.isVisible = true
            binding.profile2Indicator.isInvisible = true
            setSelectedProfile1(selectedProfile1)
        } else if (view == binding.ivProfile2) {
            binding.profile1Indicator.isInvisible = true
            binding.profile2Indicator.isVisible = true
            setSelectedProfile2(selectedProfile2)
        }
        updateNextButton()
    }

    companion object {
        // Profile Id Key
        private const val EXTRA_PROFILE_ID_KEY = "key_profile_id"
        /**
         * Puts profileId under the key onCreate reads; the default -1 equals the no-pending value,
         * so nothing is preselected.
         */
        fun start(activity: Activity, profileId: Int = -1) {
            val starter = Intent()
                .setClass(activity, ChooseMultiProfileActivity::class.java)
                .putExtra(profileIdKey, profileId)
            activity.startActivity(starter)
        }

        val profileIdKey get() = EXTRA_PROFILE_ID_KEY
    }

    /**
     * Called by the image click listeners before updateSelected, so the slot flag is in place
     * before the indicator and highlight move.
     */
    fun setSelectingFirst(selectingFirst: Boolean) {
        this.selectingFirst = selectingFirst
    }

    fun isSelectingFirst(): Boolean {
        return selectingFirst
    }
}
