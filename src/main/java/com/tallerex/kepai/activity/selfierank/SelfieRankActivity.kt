package com.tallerex.kepai.activity.selfierank

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.export.ExportActivity
import com.tallerex.kepai.activity.userpic.UserPicActivity
import com.tallerex.kepai.models.ActivityModel
import com.tallerex.kepai.models.UserJobModel
import di.SelfieRankBinding
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import ih.SelfieRankViewModel
import jh.SelfieRankAdapter
import viewmodel.AppConfigViewModel
import app.prefs.SharedPrefsStore as UserSessionStore
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2
import com.bumptech.glide.request.target.SimpleTarget as g_2
import com.bumptech.glide.request.transition.Transition as d_2
import app.common.Analytics
import com.tallerex.kepai.activity.BaseActivity

class SelfieRankActivity : BaseActivity<SelfieRankBinding>() {
    private var adapter: SelfieRankAdapter? = null
    private var activityModel: ActivityModel? = null
    private var activityViewModel: AppConfigViewModel? = null

    private val selfieRankViewModel by viewModels<SelfieRankViewModel>()

    override fun inflateBinding() = SelfieRankBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any view model or observer is set up, so onDestroy finds a null
        // activityViewModel and removes nothing.
        if (isFinishRequired) {
            finish()
            return
        }
        activityViewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value
        initData()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // activityStatus is observed with observeForever, which is not tied to this lifecycle, so
        // it must be removed here. The same lazy instance must be passed to both calls.
        activityViewModel?.activityStatus?.removeObserver(jobDiggObserver)
    }

    private fun initData() {
        val activityId = intent.getIntExtra(key, 0)
        activityModel = activityViewModel?.activities?.value?.find { it.id == activityId }
        // Without a matching activity, an empty id string is sent to the view model.
        selfieRankViewModel.loadFirst(activityModel?.id?.toString() ?: "")
        selfieRankViewModel.jobList.observe(this, ::onJobListChanged)
        selfieRankViewModel.refreshFinished.observe(this, ::onRefreshFinished)
        selfieRankViewModel.hasMore.observe(this, ::onHasMoreChanged)
        // Likes made elsewhere arrive here and are applied to the matching job in the current
        // list.
        activityViewModel?.activityStatus?.observeForever(jobDiggObserver)
        activityViewModel?.selectedActivityId?.observe(this, ::onActivityIdChanged)
    }

    private fun setupViews() {
        // Requires activityModel to be non-null. An id absent from the loaded activities, or a
        // missing extra (read as 0), throws here.
        adapter = SelfieRankAdapter(activityModel!!).apply {
            onItemClick { view, userJob ->
                handleItemClick(view, userJob)
            }
            onLikeClick { view, userJob ->
                handleLikeClick(view, userJob)
            }
        }
        binding.rvList.adapter = adapter
        binding.refreshLayout.apply {
            setOnLoadMoreListener(::onLoadMore)
            setOnRefreshListener(::onRefresh)
        }
        binding.ivTip.apply {
            setOnClickListener {
                // Ignores repeat taps for 500 ms after a click.
                isClickable = false
                ActivityHelper.setTipEnabled(this@SelfieRankActivity)
                postDelayed({
                    isClickable = true
                }, 500)
            }
        }
        binding.ivBack.apply {
            setOnClickListener {
                isClickable = false
                onBackPressed()
                postDelayed({
                    isClickable = true
                }, 500)
            }
        }
        activityModel?.detail_url?.let {
            binding.tvTitle.text = activityModel?.name
            ActivityHelper.afterLayout(this) {
                Glide.with(this)
                    .asBitmap()
                    .load(it)
                    .into(object : g_2<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: d_2<in Bitmap>?
                        ) {
                            runOnUiThread {
                                // size the header image to the loaded bitmap's aspect ratio
                                val cs = ConstraintSet().also {
                                    it.clone(binding.clTop)
                                    // A 0dp height lets the ratio set the height. For example, a
                                    // 1080x540 bitmap gives "1080:540", so the header is half as
                                    // tall as it is wide.
                                    it.constrainHeight(R.id.iv_top, SizeUtils.dp2px(0f))
                                    it.setDimensionRatio(
                                        R.id.iv_top,
                                        "${resource.width}:${resource.height}"
                                    )
                                    it.applyTo(binding.clTop)
                                }
                                binding.ivTop.setImageBitmap(resource)
                            }
                        }
                    })
            }
        }
    }

    private fun onJobListChanged(jobList: List<UserJobModel>) {
        adapter?.setData(jobList)
    }

    private fun onRefreshFinished(result: Int?) {
        binding.refreshLayout.finishRefresh()
    }

    private fun onHasMoreChanged(hasMore: Boolean) {
        binding.refreshLayout.finishLoadMore()
        if (hasMore) {
            binding.refreshLayout.setNoMoreData(true)
        }
    }

    private fun onActivityIdChanged(id: Int?) {
        // Reloads from the first page using this screen's own activity id, not the emitted one.
        selfieRankViewModel.loadFirst(activityModel?.id?.toString() ?: "")
    }

    private fun onLoadMore(refreshLayout: f_2) {
        selfieRankViewModel.loadMore(activityModel?.id?.toString() ?: "")
    }

    private fun onRefresh(refreshLayout: f_2) {
        selfieRankViewModel.loadFirst(activityModel?.id?.toString() ?: "")
    }

    /**
     * lazy gives one Observer instance, so removeObserver in onDestroy matches the one registered
     * in initData.
     */
    private val jobDiggObserver: Observer<UserJobModel> by lazy {
        Observer { diggedJob ->
            val jobList = selfieRankViewModel.jobList.value ?: return@Observer
            var jobModel: UserJobModel? = jobList.let {
                for (job in it) {
                    if (job.job_id == diggedJob.job_id) {
                        return@let job
                    }
                }
                null
            }
            if (jobModel == null) {
                return@Observer
            }
            // A null count is treated as 0, so a first like shows 1. Only rows currently laid out
            // are found by tag. Other rows are not touched here.
            jobModel.digg = (jobModel.digg ?: 0) + 1
            jobModel.digged = true
            val itemView = binding.rvList.findViewWithTag<ConstraintLayout>(jobModel.job_id)
            itemView?.findViewById<AppCompatImageView>(R.id.iv_like)?.isSelected = true
            itemView?.findViewById<AppCompatTextView>(R.id.tv_like_count)?.text =
                jobModel.digg.toString()

        }
    }

    private fun handleItemClick(view: View, userJob: UserJobModel) {
        val userJobTemplateId = userJob.template_id
        val product =
            adapter?.model?.material_list?.find { it.product_id == userJobTemplateId }
        val product_name = product?.pname_chs ?: ""
        when {
            // my work
            userJob.isOwn() -> {
                Analytics.trackItemClick(
                    product_name,
                    userJob.owner?.toString() ?: "",
                    product?.vip?.toString() ?: "0",
                    userJob.digg?.toString() ?: "0",
                    "MyWork"
                )
                ExportActivity.start(
                    this,
                    userJob.job_url ?: "",
                    (product?.width ?: 1).toFloat() / (product?.height
                        ?: 1).toFloat(),
                    product_name,
                    4,
                    false,
                    userJob,
                    adapter?.model?.id?.toString() ?: ""
                )
            }
            else -> {
                // A non-empty job_id is tracked as "OthersWork". Without one it is tracked as
                // "Template".
                val fromTemplate = !userJob.job_id.isNullOrEmpty()
                Analytics.trackItemClick(
                    product_name,
                    userJob.owner?.toString() ?: "",
                    product?.vip?.toString() ?: "0",
                    userJob.digg?.toString() ?: "0",
                    when (fromTemplate) {
                        true -> "OthersWork"
                        else -> "Template"
                    }
                )
                UserPicActivity.start(
                    this,
                    userJob,
                    adapter!!.model!!.id, false, fromTemplate
                )
            }
        }
    }

    private fun handleLikeClick(view: View, userJob: UserJobModel) {
        // The end time is read per activity under "activityId<id>". If no value is stored, it is
        // 0, which is always in the past, so the finished toast is shown.
        val endTime = UserSessionStore.preferences?.getLong(
            "activityId${adapter!!.model!!.id}", 0
        ) ?: 0L
        // An already liked job is ignored, so there is no unlike.
        when (userJob.digged) {
            false -> {
                when (endTime < System.currentTimeMillis()) {
                    true -> {
                        ActivityHelper.showToast(getString(R.string.activity_already_finish))
                    }

                    else -> {
                        val likeImg: AppCompatImageView? = view.findViewById(R.id.iv_like)
                        val tvCount: AppCompatTextView? = view.findViewById(R.id.tv_like_count)
                        // The row and the model are updated before the request is sent, so the
                        // count changes even if digg later fails.
                        likeImg?.isSelected = true
                        userJob.digg = (userJob.digg ?: 0) + 1
                        tvCount?.text = (userJob.digg ?: 0).toString()
                        userJob.digged = true
                        val userJobTemplateId = userJob.template_id
                        val product =
                            adapter?.model?.material_list?.find { it.product_id == userJobTemplateId }
                        val pName = product?.pname_chs ?: ""
                        Analytics.trackListClick(
                            pName,
                            userJob.owner?.toString() ?: "",
                            "ListClick"
                        )
                        selfieRankViewModel.digg(
                            userJob.job_id ?: "",
                            adapter?.model?.id?.toString() ?: ""
                        )
                    }
                }
            }

            else -> null
        }
    }

    companion object {
        /**
         * Despite the name, this extra holds the activity id as an Int.
         */
        val key = "key_activity_model"
        /** The user-picture screen reads the activity id under this name. */
        val activityId get() = key
        fun start(context: Context, selectActivityId: Int) {
            Intent(context, SelfieRankActivity::class.java).also {
                it.putExtra(key, selectActivityId)
                context.startActivity(it)
            }
        }
    }
}
