/*
 * Shows the user's portrait profiles in a horizontal strip and their generation tasks in a
 * vertical list, each fed by observed LiveData. Task updates come from PortrayLimits.taskList and
 * also toggle the empty-state view, while AppConfigViewModel.profileList feeds the profile strip
 * with a creation entry appended. Tapping a profile opens a dialog whose confirm deletes it
 * through PortrayCenterViewModel, and the deleteResult observer then reloads profiles and hides
 * the loading view. Retrying a task calls the API on an IO thread and, on success, flags
 * PortrayLimits for refresh.
 */
package com.tallerex.kepai.activity.portraycenter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import com.tallerex.kepai.activity.portrayresult.PortrayTaskResultActivity
import com.tallerex.kepai.models.PortrayResultTaskModel
import com.tallerex.kepai.models.ProfileModel
import cg.MediaType
import di.ActivityPortrayCenterBinding
import di.DialogProfileBinding
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import viewmodel.AppConfigViewModel
import lg.PortrayCenterViewModel
import me.jessyan.autosize.AutoSizeCompat
import mg.PortrayTaskAdapter
import mg.ProfileAdapter
import mg.ProfilePhotoAdapter
import app.net.ApiClientFactory as ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import portray.PortrayLimits
import app.media.BitmapSaver as MediaSaver
import com.tallerex.kepai.activity.BaseActivity

class PortrayCenterActivity : BaseActivity<ActivityPortrayCenterBinding>() {
    /**
     * Created lazily by viewModels(); onCreate observes its deleteResult, and the profile dialog
     * sends deletions to it.
     */
    val portrayViewModel: PortrayCenterViewModel by viewModels()
    private var portraitAdapter: PortrayTaskAdapter? = null
    private var profileAdapter: ProfileAdapter? = null
    /**
     * Assigned in onCreate through ViewModelLazy with the activity's store and factory, so it
     * stays null if shouldFinish ends onCreate early; the ?. calls in onResume then do nothing.
     */
    var viewModel: AppConfigViewModel? = null

    override fun inflateBinding(): ActivityPortrayCenterBinding {
        return ActivityPortrayCenterBinding.inflate(layoutInflater);
    }

    private fun bindClickListeners() {
        // 点击后 500ms 内禁止重复点击
        binding.ivBack.apply {
            setOnClickListener {
                isClickable = false
                onBackPressed()
                postDelayed({ isClickable = true }, 500L)
            }
        }

        binding.ivGuide.apply {
            setOnClickListener {
                isClickable = false
                ActivityHelper.showTipDialog(
                    this@PortrayCenterActivity,
                    getString(R.string.contact_support),
                    getString(R.string.order_failed_contact_us),
                    getString(R.string.contact_us)
                ) {
                    MediaSaver.openSupport(this@PortrayCenterActivity)
                }
                postDelayed({ isClickable = true }, 500L)
            }
        }

        binding.btnExplore.apply {
            setOnClickListener {
                isClickable = false
                // Sets the shared tab index to 2 before closing, so whatever observes tabIndex
                // switches tabs once this screen is gone.
                viewModel?.tabIndex()?.value = 2
                finish()
                postDelayed({ isClickable = true }, 500L)
            }
        }
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // Density conversion runs only on the main thread, using a 778 design size that matches
        // getSizeInDp.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778F, isBaseOnWidth())
        }
        return res
    }

    private fun updatePortraitList(list: List<PortrayResultTaskModel>?) {
        // A null list and an empty list both show the empty-state layout.
        if (list.isNullOrEmpty()) {
            binding.layoutEmpty.visibility = View.VISIBLE
        } else {
            binding.layoutEmpty.visibility = View.GONE
        }
        portraitAdapter?.setDatas(list!!)
    }

    private fun updateProfileList(list: List<ProfileModel>) {
        // Copies into a new list so the creation entry is not added to the observed source list;
        // that entry is always last, so the strip always has at least one item.
        val newList = arrayListOf<ProfileModel>()
        newList.addAll(list)
        // id 为 -100 的项是“新建档案”入口
        newList.add(ProfileModel(-100, 0, arrayListOf()))
        profileAdapter?.setDatas(newList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips all setup, leaving the adapters and viewModel null.
        if (shouldFinish()) return
        viewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value

        // The task adapter takes the AppConfigViewModel, so it must be built after viewModel is
        // assigned.
        portraitAdapter = PortrayTaskAdapter(viewModel!!)
        profileAdapter = ProfileAdapter()

        PortrayLimits.setNeedRefresh(true)
        PortrayLimits.taskList().observe(this) { list ->
            updatePortraitList(list)
        }

        viewModel?.profileList()?.observe(this) { list ->
            updateProfileList(list)
        }

        binding.rvProfile.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvProfile.adapter = profileAdapter?.apply {
            setOnItemClickListener { model ->
                if (!PortrayLimits.isProfileLocked()) {
                    if (model.id == -100) {
                        // Creation is blocked once the count has reached the maximum.
                        if (PortrayLimits.profileCount() >= PortrayLimits.maxProfileCount()) {
                            ActivityHelper.showToast(getString(R.string.exceed_max_portrait))
                        } else {
                            // Records the post-creation destination on the commit model before the
                            // media picker opens.
                            viewModel?.commitAIModel()?.gotoWhereAfterCreateAIProfile = 3
                            PortrayMediaSelectActivity.start(this@PortrayCenterActivity, MediaType.MULTI_PIC, 20, 100, false, 0L, true)
                        }
                    } else {
                        showProfileDialog(model)
                    }
                } else {
                    ActivityHelper.showToast(getString(R.string.profile_inaccessible))
                }
            }
        }

        binding.rvTask.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvTask.adapter = portraitAdapter?.apply {
            setOnItemClickListener { model, name ->
                PortrayTaskResultActivity.start(this@PortrayCenterActivity, model, name)
            }
            setOnRetryClickListener { model ->
                if (PortrayLimits.currentTask().value != null && PortrayLimits.currentTask()?.value?.status != 4L) {
                    ActivityHelper.showToast(getString(R.string.portray_task_busy))
                } else {
                    retryTask(model)
                }
            }
        }

        // 操作完成后刷新档案列表并隐藏加载框
        portrayViewModel.deleteResult().observe(this) { success ->
            onRefreshComplete(success)
        }

        bindClickListeners()
    }

    private fun retryTask(model: PortrayResultTaskModel) {
        showLoading()
        ApiClient.service().retryPortrayTask(
            mapOf(
                "retry_id" to model.job_id.toString()
            )
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // On success the loading view is hidden and the task list is flagged for refresh; an
            // error only hides the loading view, and completion does nothing.
            hideLoading()
            PortrayLimits.setNeedRefresh(true)
        }, {
            hideLoading()
        }, {

        })
    }

    /**
     * The success flag is ignored; profiles reload and loading hides whatever the result.
     */
    private fun onRefreshComplete(success: Boolean) {
        viewModel?.loadProfiles()
        hideLoading()
    }

    fun showProfileDialog(profileModel: ProfileModel) {
        val dialog = Dialog(this, R.style.BaseDialog)
        val binding = DialogProfileBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(binding.root)

        val point = Point()
        dialog.window?.windowManager?.defaultDisplay?.getSize(point)

        dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
        dialog.setCancelable(true)
        // The dialog closes on back but not on a touch outside it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.create()
        dialog.show()

        val adapter = ProfilePhotoAdapter()
        adapter.setProfile(profileModel)
        binding.rvPhotos.layoutManager = GridLayoutManager(this, 3)
        binding.rvPhotos.adapter = adapter

        binding.btnConfirm.setOnClickListener {
            // The loading view stays up until deleteResult emits and onRefreshComplete hides it.
            showLoading()
            portrayViewModel.deleteProfile(profileModel)
            dialog.dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Flags the task list for refresh when this screen is destroyed.
        PortrayLimits.setNeedRefresh(true)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Kept in step with the 778 value used in getResources.
     */
    override fun getSizeInDp(): Float {
        return 778F
    }

    override fun onResume() {
        super.onResume()
        // Reloads profiles on every resume, so profiles created in the media select screen show up
        // on return.
        viewModel?.loadProfiles()
    }

    companion object {
        /**
         * Starts the screen with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PortrayCenterActivity::class.java))
        }
    }
}
