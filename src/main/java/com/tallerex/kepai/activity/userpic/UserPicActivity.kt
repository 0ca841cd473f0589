/*
 * Shows a generated photo job and lets the user like it and swap the template's faces for their
 * own selfies to make a new job. In mode 0 it shows one job; in mode 1 it also shows a paged,
 * refreshable strip of jobs loaded by job id. onCreate reads the intent extras, picks
 * activityModel from AppConfigViewModel's already loaded list, then wires the views to
 * FaceViewModel (current job, job list, likes, export) and UserJobViewModel (face slots, avatars,
 * fusion). Each change of currentJobLive redraws the photo, title, likes and watermark and
 * rebuilds the face slots in nextFaceLive, while userFacesLive keeps the last confirmed copy. A
 * confirmed face or a returned selfie runs startCreate, which either opens the purchase screen or
 * asks UserJobViewModel to create a job.
 */
package com.tallerex.kepai.activity.userpic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.export.ExportActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.activity.selfierank.SelfieRankActivity
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import com.tallerex.kepai.customviews.CustomRefreshHeader
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.models.ActivityModel
import com.tallerex.kepai.models.FaceInfo
import com.tallerex.kepai.models.UserJobModel
import adapter.PhotoChangeFaceAdapter
import app.common.Analytics
import app.avatar.picker.AvatarAdapter
import com.tallerex.kepai.activity.BaseActivity
import viewmodel.AppConfigViewModel
import databinding.ActivityUserPicBinding
import face.FaceViewModel
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import java.io.File
import com.google.gson.Gson as JsonCodec
import lib.shared.app.feature.face.adapter.FaceInfoAdapter as FaceAdapter
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.isVip
import app.prefs.lastAvatarPath
import app.prefs.setLastAvatarPath
import app.prefs.setPurchaseSource
import app.prefs.setPurchaseTag
import app.storage.FileManager as StoragePaths
import userjob.UserJobViewModel

/**
 * Most clicks in this screen set isClickable to false and restore it 500 ms later, so a fast
 * double tap cannot fire the same action twice.
 */
class UserPicActivity : BaseActivity<ActivityUserPicBinding>() {


    private var isHot:Boolean = false
    /**
     * Layout mode from the KEY_STYLE extra. 0 shows the bottom bar with a 617 dp photo area. Any
     * other value shows the snap icon with a 498 dp area, and 1 also turns on the job strip with
     * refresh and load more.
     */
    private var mode: Int = 0
    /**
     * Holds the current template's face slots (fed from nextFaceLive) and which slot is selected.
     * Avatar clicks and camera results write a userImage path into the selected slot.
     */
    private var multiFaceAdapter: FaceAdapter? = null;
    /**
     * One AvatarAdapter instance is attached to both faces.recycler and facesMulti.recycler, so
     * both panels list the same avatars. toggleBottomView switches it between single and multi
     * mode.
     */
    private var facesAdapter: AvatarAdapter? = null;
    /**
     * Job passed under KEY_PRODUCT. The safe cast leaves it null if the extra is missing or of
     * another type. In mode 0 it becomes the current job; in mode 1 its job_id seeds the job list.
     */
    private var jobModel: UserJobModel? = null
    /**
     * Assigned only inside initActivity after activityModel is found.
     */
    private lateinit var photoChangeFaceAdapter: PhotoChangeFaceAdapter

    private var activityViewModel: AppConfigViewModel? = null;
    /**
     * Found by matching the SelfieRankActivity.activityId extra against the list already held in
     * activityListLive. It stays null when that list has not loaded or has no match, and then
     * initActivity registers nothing.
     */
    var activityModel: ActivityModel? = null;


    private val faceViewModel by viewModels<FaceViewModel>()
    private val userJobViewModel by viewModels<UserJobViewModel>()

    companion object {
        val KEY_PRODUCT = "key_product";
        val KEY_ACTIVITY_MODEL = "key_activity_model";
        val KEY_IS_HOT = "key_is_hot";
        val KEY_MODELS = "key_models";
        val KEY_STYLE = "key_style";

        // Puts the job (as a serializable extra, read back with getSerializableExtra), the hot
        // flag, the mode under KEY_STYLE and the activity id under KEY_ACTIVITY_MODEL. It then
        // starts the screen without any intent flags.
        public fun start(context: Context, userJobModel: UserJobModel, activityModel: Int, isHot: Boolean, mode: Int) {
            val intent = Intent(context, UserPicActivity::class.java)
            intent.putExtra(KEY_PRODUCT, userJobModel)
            intent.putExtra(KEY_IS_HOT, isHot)
            intent.putExtra(KEY_STYLE, mode)
            intent.putExtra(KEY_ACTIVITY_MODEL, activityModel)
            context.startActivity(intent)
        }

        /** The ranking's form: another user's work opens in list mode (1) when it has a job, else alone (0). */
        fun start(context: Context, userJobModel: UserJobModel, activityModel: Int, isHot: Boolean, fromTemplate: Boolean) =
            start(context, userJobModel, activityModel, isHot, if (fromTemplate) 1 else 0)
    }


    override fun inflateBinding(): ActivityUserPicBinding {
        return ActivityUserPicBinding.inflate(layoutInflater)
    }


    /**
     * Fixes csl_top's height for the current mode by cloning the root's constraints, changing one
     * height and applying them back. After the next layout pass it compares the container's
     * width/height with ratio and only then sets the background's aspect ratio. Example: a
     * 720×1280 template gives 0.5625; a 1080×1851 px container gives about 0.583, so the
     * background is set to 0.5625.
     */
    private fun updateTopRatio(ratio: Float) {
        try {
            val set = ConstraintSet()
            set.clone(binding.root)

            if (mode == 0) {
                set.constrainHeight(R.id.csl_top, SizeUtils.dp2px(617f))
            } else {
                set.constrainHeight(R.id.csl_top, SizeUtils.dp2px(498f))
            }
            set.applyTo(binding.root)
            binding.cslTop.post {
                if ((binding.cslTop.width.toFloat() / binding.cslTop.height) != ratio) {
                    binding.ivBackground.setAspectRatio(ratio)
                }
            }
        } catch (ex: Exception) {

        }
    }

    override fun getSizeInDp(): Float {
        return 778f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Leaves before any view model or listener is set up, so nothing below runs for a screen
        // that is already closing.
        if (isFinishingSomething()) {
            finish()
            return
        }
        // AppConfigViewModel is built through ViewModelLazy with the helper store and factory
        // providers, while the two other view models use the viewModels delegate.
        activityViewModel = ViewModelLazy(AppConfigViewModel::class, ActivityStoreProvider(this), ActivityFactoryProvider(this)).value
        jobModel = (intent.getSerializableExtra(KEY_PRODUCT)) as? UserJobModel;

        isHot = intent.getBooleanExtra(KEY_IS_HOT, false)


        mode = intent.getIntExtra(KEY_STYLE, 0)
        // The activity id defaults to 0 when the extra is absent, and that id only matches a model
        // whose id is 0.
        var state = intent.getIntExtra(SelfieRankActivity.activityId, 0);
        activityModel = activityViewModel?.activityListLive()?.value?.firstOrNull { it1 -> it1.id == state };

        // initFaces must run before initMultiFaces, because initMultiFaces attaches facesAdapter
        // to facesMulti.recycler and would attach null otherwise. The avatar click handler set in
        // initFaces only reaches multiFaceAdapter through safe calls, so it tolerates that adapter
        // being created later.
        initButtons()
        initActivity()
        initFaces()
        initMultiFaces()
    }

    /**
     * Sets up the avatar row used by the single-face panel and keeps the multi panel's avatar row
     * in step with the stored avatars.
     */
    private fun initFaces() {

        binding.faces.recycler.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)

        facesAdapter = AvatarAdapter()
        // With exactly one template slot, the click first selects that slot and remembers the
        // avatar as the last one used, so confirmSingleFace can reuse it later. With several
        // slots, the path goes to whichever slot the adapter reports as selected, and the last
        // avatar is left unchanged.
        facesAdapter?.setOnAvatarClick { view, avatarData ->
            if(multiFaceAdapter?.faceList()?.size == 1){
                multiFaceAdapter?.select(multiFaceAdapter?.faceList()?.getOrNull(0))
                UserSession.setLastAvatarPath(avatarData.avatarPath)
            }
            multiFaceAdapter?.selectedFace()?.apply {
                userImage = avatarData.avatarPath;
                multiFaceAdapter?.updateFace(this);
            }
        }
        binding.faces.recycler.adapter = facesAdapter

        // The add tile opens the selfie screen and closes the single panel. The photo comes back
        // through onActivityResult.
        binding.faces.flAddContainer.setOnClickListener {
            it.isClickable = false
            openCamera()
            toggleBottomView(binding.bottomFace, true)
            it.postDelayed({ it.isClickable = true },500)
        }

        // Hides the multi panel's avatar title and row when no avatars are stored. If that panel
        // is open (translationY below 0), a post re-applies minus its new height after layout, so
        // the panel stays fully raised once its height changes with the row's visibility.
        userJobViewModel.faceListLive().observe(this, Observer {
            facesAdapter?.setData(it?: arrayListOf())
            if (it.size > 0)
            {
                binding.facesMulti.tvAvatars.visibility = View.VISIBLE
                binding.facesMulti.recycler.visibility = View.VISIBLE
                if (binding.bottomFaceMulti.translationY < 0f) {
                    binding.bottomFaceMulti.post {
                        binding.bottomFaceMulti.translationY = -binding.bottomFaceMulti.height.toFloat()
                    }
                }
            }
            else {
                binding.facesMulti.tvAvatars.visibility = View.GONE
                binding.facesMulti.recycler.visibility = View.GONE
                if (binding.bottomFaceMulti.translationY < 0f) {
                    binding.bottomFaceMulti.post {
                        binding.bottomFaceMulti.translationY = -binding.bottomFaceMulti.height.toFloat()
                    }
                }
            }
        })

    }


    /**
     * Connects the face slot list to multiFaceAdapter and sets the listeners for the panels, the
     * photo area, liking and back.
     */
    fun initMultiFaces() {

        // The observer is registered before multiFaceAdapter exists. LiveData only delivers values
        // once the activity is started, which is after onCreate has created the adapter a few
        // lines below.
        userJobViewModel.nextFaceLive().observe(this, Observer {
            multiFaceAdapter?.setFaces(it)
        })
        binding.facesMulti.recycler.adapter = facesAdapter;
        binding.facesMulti.recycler.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        multiFaceAdapter = FaceAdapter().apply {
            setOnFaceClick { view, faceInfo ->
                openCamera()
            }

            // While the adapter reports it is waiting, the multi panel's confirm button stays
            // disabled.
            setOnWaitingChanged { wait -> binding.facesMulti.tvConfirm.isEnabled = !wait }
        }

        binding.facesMulti.recycler2.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.facesMulti.recycler2.adapter = multiFaceAdapter;

        binding.faces.ivCancel.setOnClickListener {

            it.isClickable = false
            toggleBottomView(binding.bottomFace, true)
            it.postDelayed({ it.isClickable = true },500)

        }
        // Cancelling the multi panel throws away unconfirmed picks. Each slot takes back the
        // userImage at the same index in userFacesLive, or "" if there is none. Example: confirmed
        // [a, b] and edited [c, b, d] become [a, b, ""].
        binding.facesMulti.ivCancel.setOnClickListener {
            it.isClickable = false
            toggleBottomView(binding.bottomFaceMulti, true)

            userJobViewModel.userFacesLive().value?.let { faceList ->
                userJobViewModel.nextFaceLive().value?.forEachIndexed { index, faceInfo ->
                    faceInfo.userImage = faceList.getOrNull(index)?.userImage ?: ""
                }
            }
            // With nothing confirmed yet, every slot is cleared.
            if (userJobViewModel.userFacesLive().value == null) {
                userJobViewModel.nextFaceLive().value?.forEach { faceInfo ->
                    faceInfo.userImage = ""
                }
            }
            // Assigning the list to itself makes nextFaceLive notify its observers, so
            // multiFaceAdapter redraws the restored images.
            userJobViewModel.nextFaceLive().value = userJobViewModel.nextFaceLive().value
            it.postDelayed({ it.isClickable = true },500)

        }
        // A tap on the photo area closes both face panels; toggleBottomView with hide set never
        // opens one.
        binding.cslTop.setOnClickListener{
            it.isClickable = false
            toggleBottomView(binding.bottomFace, true);
            toggleBottomView(binding.bottomFaceMulti, true);
            it.postDelayed({ it.isClickable = true },500)
        }
        // The heart button likes the job and centres the animation horizontally at 238 dp from the
        // top. Example: on a 1080 px wide screen at density 3, 200 dp is 600 px, so the left
        // margin is 240 px.
        binding.llLike.setOnClickListener{
            it.isClickable = false
            digg(true)
            binding.ivLikeAnimation.visibility = View.VISIBLE
            val set = ConstraintSet()
            set.clone(binding.root)
            set.setMargin(R.id.iv_like_animation, ConstraintSet.START, (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(200f)) / 2)
            set.setMargin(R.id.iv_like_animation, ConstraintSet.TOP, SizeUtils.dp2px(238f))
            set.applyTo(binding.root)
            binding.root.post { binding.ivLikeAnimation.playAnimation() }
            it.postDelayed({ it.isClickable = true },500)
        }

        // This replaces the back listener set in initButtons, because initMultiFaces runs last.
        // Both listeners do the same thing.
        binding.ivBack.setOnClickListener {
            it.isClickable = false
            onBackPressed()
            it.postDelayed({ it.isClickable = true },500)
        }
    }

    /**
     * Created on first use, which is the first touch that reaches dispatchTouchEvent.
     */
    private val gestureDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // taps below the photo area are ignored
                if (e.y.toInt() > binding.cslTop.bottom) {
                    return true
                }
                binding.ivLikeAnimation.visibility = View.VISIBLE
                val set = ConstraintSet()
                set.clone(binding.root)
                // Subtracting 100 dp from each coordinate centres the like animation on the
                // finger, the same 200 dp size the heart button uses.
                set.setMargin(R.id.iv_like_animation, ConstraintSet.START, e.x.toInt() - SizeUtils.dp2px(100f))
                set.setMargin(R.id.iv_like_animation, ConstraintSet.TOP, e.y.toInt() - SizeUtils.dp2px(100f))
                set.applyTo(binding.root)
                binding.root.post { binding.ivLikeAnimation.playAnimation() }
                // Passing false logs the like as a double tap rather than a button click.
                digg(false)
                return true
            }

            override fun onDown(e: MotionEvent): Boolean {
                return true
            }
        })
    }



    /**
     * Every touch goes through normal dispatch first and then to the gesture detector, so a double
     * tap is seen even over children that consume touches. Returning true reports each event as
     * handled whatever the children did.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        super.dispatchTouchEvent(ev)
        gestureDetector.onTouchEvent(ev)
        return true
    }

    /**
     * Without an activity model the method returns at once. Then no job, export or fusion observer
     * is registered and photoChangeFaceAdapter stays unassigned.
     */
    private fun initActivity() {
        val model = activityModel ?: return

        photoChangeFaceAdapter = PhotoChangeFaceAdapter(model)
        if (mode == 0) {
            binding.ivSnap.visibility = View.INVISIBLE
            binding.llBottom.visibility = View.VISIBLE

            // Setting the intent's job as current makes the currentJobLive observer below draw it
            // once the activity starts.
            jobModel?.let { faceViewModel.currentJobLive().value = it; }
            binding.viewGuide.visibility = View.GONE
        } else {
            binding.ivSnap.visibility = View.VISIBLE
            binding.llBottom.visibility = View.INVISIBLE
            binding.viewGuide.visibility = View.GONE
        }


        faceViewModel.refreshFinishLive().observe(this, Observer {
            binding.refreshLayout.finishRefresh();
        })

        // The flag passed on is true when the view model reports there are no more pages, which
        // also turns off further load-more requests.
        faceViewModel.loadMoreFinishLive().observe(this, Observer {
            binding.refreshLayout.finishLoadMore()
            if (it) {
                binding.refreshLayout.setNoMoreData(true)
            }
        })


        // In mode 1 the first page is requested with the intent job's job_id, and the activity id
        // is sent as "" when unknown. Pull-to-refresh reloads through refreshJobs, and paging
        // calls loadMoreJobs again.
        if (mode == 1) {
            jobModel?.let {
                it.job_id?.let {
                    val activityId = activityModel?.id?.toString() ?: "";
                    faceViewModel.loadMoreJobs(it, activityId);
                }
            }
            binding.refreshLayout.setRefreshHeader(CustomRefreshHeader(this))
            binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
            binding.refreshLayout.setOnRefreshListener {
                jobModel?.let {
                    it.job_id?.let {
                        val activityId = activityModel?.id?.toString() ?: "";
                        faceViewModel.refreshJobs(it, activityId);
                    }
                }
            }

            binding.refreshLayout.setOnLoadMoreListener {

                jobModel?.let {
                    it.job_id?.let {
                        val activityId = activityModel?.id?.toString() ?: "";
                        faceViewModel.loadMoreJobs(it, activityId);
                    }
                }
            }

            binding.rvPhotos.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Tapping a job in the strip makes it current, which redraws the whole top area
            // through the observer below.
            photoChangeFaceAdapter.setOnJobClick {
                faceViewModel.currentJobLive().value = it

            }
            binding.rvPhotos.adapter = photoChangeFaceAdapter
            faceViewModel.jobListLive().observe(this, Observer {
                photoChangeFaceAdapter.setDatas(it)
                photoChangeFaceAdapter.notifyDataSetChanged()

            })
        }
        // result.first is the export URL, result.second the new job id on success or the message
        // to show on failure, and result.third the success flag. Loading is hidden in both cases.
        faceViewModel.exportResultLive().observe(this, Observer { result ->

            if (result.third) {
                val url = result.first
                val jobId = result.second
                faceViewModel.currentJobLive().value?.let { job ->
                    val export = UserSession.preferences()?.getString(job.template_id, "{}")
                    val savedJobId = JsonCodec().fromJson(export, UserJobModel::class.java).job_id
                    val isNew = if (savedJobId?.isEmpty() == true) "0" else "1"
                    val template = activityModel?.material_list?.firstOrNull { job.template_id == it.product_id }
                    activityViewModel?.exportEventLive()?.value = 1
                    Analytics.logExport(template?.pname_chs ?: "", isNew)
                    // The aspect ratio passed on is template width over height, falling back to 1
                    // when the template is not found.
                    ExportActivity.start(this@UserPicActivity, url,
                            (template?.width ?: 1) / (template?.height?.toFloat() ?: 1f),
                            template?.pname_chs ?: "", 4, false,
                            UserJobModel(template?.product_id, jobId),
                            activityModel?.id.toString())
                }
            } else {
                ActivityHelper.showToast(result.second)
            }
            hideLoading()
        })

        // Rebuilds everything that depends on the current job. It scrolls the strip to the job
        // (index 0 when the list is null), marks the job selected, sets the title, VIP badges and
        // aspect, and loads the image. It also rebuilds the face slots and refreshes the like
        // count and watermark.
        faceViewModel.currentJobLive().observe(this, Observer { job ->

            val index = faceViewModel.jobListLive().value?.indexOf(job) ?: 0
            binding.rvPhotos.scrollToPosition(index)
            val template = activityModel?.material_list?.firstOrNull { job.template_id == it.product_id }
            photoChangeFaceAdapter.selectJob(job)
            photoChangeFaceAdapter.notifyDataSetChanged()
            Analytics.logWorkShow(template?.pname_chs ?: "")
            // The VIP badge shows unless the template is found and its vip is 0, so an unknown
            // template is treated as VIP.
            binding.downloadView.showVip(!(template != null && template.vip == 0))
            binding.downloadViewStyle2.showVip(!(template != null && template.vip == 0))
            binding.tvTitle.text = activityModel?.name
            updateTopRatio((template?.width ?: 1) / (template?.height?.toFloat() ?: 1f))
            // Duplicate faceIds collapse to their first entry, so each face of the template gets
            // one slot.
            val faceInfos = template?.face_fusion_info?.faceInfos?.distinctBy { it.faceId }?.toList()
            // A job without a job_id shows the template cover; otherwise the job's own result URL
            // is shown.
            val url = if (job.job_id.isNullOrEmpty()) template?.cover else job.job_url
            ActivityHelper.runIfActive(this@UserPicActivity) {
                Glide.with(this@UserPicActivity).load(url).into(binding.ivPhoto)
            }
            // Each slot is a fresh copy with null images turned into "", then refilled by index
            // from the confirmed faces. Faces chosen for one template therefore carry over to the
            // next job in slot order.
            val faceList = arrayListOf<FaceInfo>()
            faceInfos?.forEach {
                faceList.add(it.copy(it.faceId, it.faceImage ?: "", it.templateFaceID, it.userImage ?: ""))
            }
            userJobViewModel.userFacesLive().value?.let { userFaces ->
                faceList.forEachIndexed { index, faceInfo ->
                    faceInfo.userImage = userFaces.getOrNull(index)?.userImage ?: ""
                }
            }
            userJobViewModel.nextFaceLive().value = faceList
            // userFacesLive gets its own copies, so picks in the panel stay unconfirmed until
            // syncUserFaces stores them.
            syncUserFaces()
            updateDiggView(job)
            // A non-zero owner shows the watermark text formatted with that owner value; a null or
            // 0 owner hides it.
            if (job.owner != null && job.owner != 0) {
                binding.tvWaterMark.visibility = View.VISIBLE
                binding.tvWaterMark.text = getString(R.string.water_mark_text, job.owner.toString())
                return@Observer
            }
            binding.tvWaterMark.visibility = View.INVISIBLE

        })


        // On success (result.third.first) the fused image URL in result.second is handed to
        // submitResult with the current job. On failure result.first is shown as a toast and
        // loading is hidden.
        userJobViewModel.fusionResultLive().observe(this, Observer { result ->

            if (result?.third?.first == true) {
                val url = result.second
                faceViewModel.currentJobLive().value?.let { job ->
                    faceViewModel.submitResult(url, job, activityModel?.id.toString())
                }
            } else {
                ActivityHelper.showToast(result?.first ?: "")
                hideLoading()
            }
        })

    }

    private fun initButtons() {

        // Confirm in the single panel does nothing unless a current job exists.
        binding.faces.tvConfirm.setOnClickListener {
            it.isClickable = false
            faceViewModel.currentJobLive().value?.let { job ->

                confirmSingleFace()


            }
            it.postDelayed({ it.isClickable = true },500)
        }

        // The multi panel is open at this point, so the toggle closes it. The slots are then
        // stored as confirmed before creating the job.
        binding.facesMulti.tvConfirm.setOnClickListener {
            it.isClickable = false
            faceViewModel.currentJobLive().value?.let { job ->
                toggleBottomView(binding.bottomFaceMulti)
                syncUserFaces()
                startCreate()
            }
            it.postDelayed({ it.isClickable = true },500)
        }

        // Only works for a logged-in user. hasExport is false only when there is no current job or
        // the stored job_id is an empty string. When it is true, the user must accept the replace
        // dialog before a panel opens.
        binding.downloadView.setOnClickListener {
            it.isClickable = false

            if (isLoggedIn()) {

                val model = faceViewModel.currentJobLive().value;
                val hasExport = model?.let { job ->
                    val export = UserSession.preferences()?.getString(job.template_id, "{}")
                    val jobId = JsonCodec().fromJson(export, UserJobModel::class.java).job_id
                    jobId?.isEmpty() != true
                } ?: false

                if (hasExport) {
                    ActivityHelper.showConfirmDialog(this@UserPicActivity, getString(R.string.update_user_job_title),
                            getString(R.string.update_user_job_tip), getString(R.string.cancel), getString(R.string.replace)
                    ) {
                        // One slot opens the camera if no avatar was used before, otherwise the
                        // single panel. Any other count, including zero, opens the multi panel.
                        userJobViewModel.nextFaceLive().value?.let { usersFace ->
                            if (usersFace.size == 1) {

                                val avatar = UserSession.lastAvatarPath()

                                if (avatar.isNullOrEmpty()) {
                                    this@UserPicActivity.openCamera()
                                } else {
                                    toggleBottomView(binding.bottomFace);
                                }
                            } else toggleBottomView(binding.bottomFaceMulti)
                        }
                    }
                } else {
                    userJobViewModel.nextFaceLive().value?.let { usersFace ->
                        if (usersFace.size == 1) {

                            val avatar = UserSession.lastAvatarPath()

                            if (avatar.isNullOrEmpty()) {
                                this@UserPicActivity.openCamera()
                            } else {
                                toggleBottomView(binding.bottomFace);
                            }
                        } else toggleBottomView(binding.bottomFaceMulti)
                    }
                }
            }

            it.postDelayed({ it.isClickable = true },500)
        }

        // Same flow as downloadView, for the second download button style.
        binding.downloadViewStyle2.setOnClickListener {
            it.isClickable = false

            if (isLoggedIn()) {

                val model = faceViewModel.currentJobLive().value;
                val hasExport = model?.let { job ->
                    val export = UserSession.preferences()?.getString(job.template_id, "{}")
                    val jobId = JsonCodec().fromJson(export, UserJobModel::class.java).job_id
                    jobId?.isEmpty() != true
                } ?: false

                if (hasExport) {
                    ActivityHelper.showConfirmDialog(this@UserPicActivity, getString(R.string.update_user_job_title),
                            getString(R.string.update_user_job_tip), getString(R.string.cancel), getString(R.string.replace)
                    ) {
                        userJobViewModel.nextFaceLive().value?.let { usersFace ->
                            if (usersFace.size == 1) {

                                val avatar = UserSession.lastAvatarPath()

                                if (avatar.isNullOrEmpty()) {
                                    this@UserPicActivity.openCamera()
                                } else {
                                    toggleBottomView(binding.bottomFace);
                                }
                            } else toggleBottomView(binding.bottomFaceMulti)
                        }
                    }
                } else {
                    userJobViewModel.nextFaceLive().value?.let { usersFace ->
                        if (usersFace.size == 1) {

                            val avatar = UserSession.lastAvatarPath()

                            if (avatar.isNullOrEmpty()) {
                                this@UserPicActivity.openCamera()
                            } else {
                                toggleBottomView(binding.bottomFace);
                            }
                        } else toggleBottomView(binding.bottomFaceMulti)
                    }
                }
            }

            it.postDelayed({ it.isClickable = true },500)
        }
        binding.ivBack.setOnClickListener {
            it.isClickable = false
            onBackPressed()
            it.postDelayed({ it.isClickable = true },500)
        }
        binding.ivTip.setOnClickListener {
            it.isClickable = false
            ActivityHelper.showTipDialog(this@UserPicActivity)
            it.postDelayed({ it.isClickable = true },500)
        }
        // Any touch on the guide overlay hides it and consumes the event, so nothing underneath
        // receives it.
        binding.viewGuide.setOnTouchListener { v, event ->
            binding.viewGuide.visibility = View.GONE;
            true
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled, and request code 188 is skipped.
        if (resultCode == Activity.RESULT_OK && requestCode != 188) {
            when (requestCode) {
                // All three branches take the same steps. The returned image is copied into a new
                // avatar file, and with one slot that slot is selected and remembered as the last
                // avatar. The path goes into the selected slot. With one slot the job is created
                // at once; with several, the user still confirms in the multi panel.
                SnapSelfieActivity.CUT_PHOTO_REQUEST_CODE -> data?.apply {
                    getStringExtra(SnapSelfieActivity.EXTRA)?.apply {
                        val path = saveAvatarPath(this);
                        if (multiFaceAdapter?.faceList()?.size == 1) {
                            multiFaceAdapter?.select(multiFaceAdapter?.faceList()?.getOrNull(0))
                            UserSession.setLastAvatarPath(path)
                        }
                        multiFaceAdapter?.selectedFace()?.apply {
                            userImage = path
                            multiFaceAdapter?.updateFace(this)
                        }
                        if (multiFaceAdapter?.faceList()?.size == 1) {
                            syncUserFaces()
                            startCreate()
                        }
                    }
                }
                SnapSelfieActivity.CAPTURE_PHOTO_REQUEST_IMAGE_CODE -> data?.apply {
                    getStringExtra(SnapSelfieActivity.EXTRA)?.apply {
                        val path = saveAvatarPath(this);
                        if (multiFaceAdapter?.faceList()?.size == 1) {
                            multiFaceAdapter?.select(multiFaceAdapter?.faceList()?.getOrNull(0))
                            UserSession.setLastAvatarPath(path)
                        }
                        multiFaceAdapter?.selectedFace()?.apply {
                            userImage = path
                            multiFaceAdapter?.updateFace(this)
                        }
                        if (multiFaceAdapter?.faceList()?.size == 1) {
                            syncUserFaces()
                            startCreate()
                        }
                    }
                }
                101 -> {
                    data?.apply {
                        // Request 101 returns its image path under "keyCutoutPath" instead of
                        // SnapSelfieActivity.EXTRA.
                        getStringExtra("keyCutoutPath")?.apply {
                            val path = saveAvatarPath(this);
                            if (multiFaceAdapter?.faceList()?.size == 1) {
                                multiFaceAdapter?.select(multiFaceAdapter?.faceList()?.getOrNull(0))
                                UserSession.setLastAvatarPath(path)
                            }
                            multiFaceAdapter?.selectedFace()?.apply {
                                userImage = path
                                multiFaceAdapter?.updateFace(this)
                            }
                            if (multiFaceAdapter?.faceList()?.size == 1) {
                                syncUserFaces()
                                startCreate()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Likes the current job once. A job whose digged is null or true is left alone, and the count
     * is raised locally before diggJob is sent.
     */
    private fun digg(fromHeart: Boolean) {
        // The stored long is read under "activityId" plus the activity id, or "activityId" plus
        // "null" when there is none. Any value earlier than now, including the 0 default when
        // nothing is stored, stops the like with the finished-activity toast.
        val activityId = UserSession.preferences()?.getLong("activityId${activityModel?.id?.toString() ?: "null"}", 0) ?: 0L

        if (activityId < System.currentTimeMillis()) {
            ActivityHelper.showToast(getString(R.string.activity_already_finish))
            return;
        }
        faceViewModel.currentJobLive().value?.let {
            if (it.digged == false) {
                it.digged = true;
                // A null count becomes 1.
                it.digg = (it.digg ?: 0) + 1;
                faceViewModel.diggJob(it.job_id ?: "", activityModel?.id?.toString() ?: "")

                updateDiggView(it);
                // Publishing the liked job lets other holders of AppConfigViewModel see the new
                // state.
                activityViewModel?.diggedJobLive()?.value = it

                val model = activityModel?.material_list?.firstOrNull { model -> it.template_id == model.product_id };
                val action = if(fromHeart) "ButtonClick" else "WorkDbClick"
                Analytics.logDigg(model?.pname_chs
                        ?: "", it.owner?.toString()
                        ?: "",action)
            }
        }
    }

    /**
     * Stores copies of the current slots as the confirmed faces, with null userImage turned into
     * "". Later edits to the slots then do not change the confirmed list until this runs again.
     */
    fun syncUserFaces() {
        val list = arrayListOf<FaceInfo>()
        userJobViewModel.nextFaceLive().value?.forEach {
            list.add(it.copy(it.faceId, it.faceImage, it.templateFaceID, it.userImage ?: ""))
        }
        userJobViewModel.userFacesLive().value = list
    }

    /**
     * Logs the make click, then sends non-VIP users to the purchase screen for a template whose
     * vip is not 0, recording the template name and a random tag first. Otherwise, once
     * ActivityHelper reports the screen ready, it shows loading and creates the job from the
     * current slots. That only happens when the template and the slot list both exist.
     */
    private fun startCreate() {
        val job = faceViewModel.currentJobLive().value
        val template = activityModel?.material_list?.firstOrNull { job?.template_id == it.product_id }
        Analytics.logMakeClick(template?.pname_chs ?: "", template?.vip?.toString() ?: "0")
        if (!UserSession.isVip() && template != null && template.vip != 0) {
            UserSession.setPurchaseSource(template.pname_chs ?: "unknown")
            UserSession.setPurchaseTag(ActivityHelper.randomInt(100))
            PurchaseActivity.start(this, "ClickVIPVideo", template.cover ?: "")
            return
        }
        ActivityHelper.runWhenReady(this, true) {
            showLoading()
            userJobViewModel.nextFaceLive().value?.let { list ->
                template?.let {
                    Analytics.logCreate(it.pname_chs ?: "", "hot", it.vip, "0")
                    userJobViewModel.createJob(list, it)
                }
            }
        }
    }

    /**
     * Closes the single panel. If the only slot is still empty, it is filled with the last avatar
     * used before the job is created. The slots are stored as confirmed afterwards.
     */
    private fun confirmSingleFace() {
        toggleBottomView(binding.bottomFace)
        userJobViewModel.nextFaceLive().value?.let { list ->
            if (list.size == 1 && list[0].userImage.isNullOrEmpty()) {
                if (!UserSession.lastAvatarPath().isNullOrEmpty()) {
                    list[0].userImage = UserSession.lastAvatarPath() ?: ""
                }
            }
            startCreate()
        }
        syncUserFaces()
    }

    /**
     * translationY 0 means the panel is hidden. Opening slides it up by its own height (a 300 px
     * panel goes to -300) and switches the shared avatar adapter to single mode only for
     * bottomFace. With hide set, a hidden panel stays hidden and an open one closes.
     */
    private fun toggleBottomView(view: View, hide: Boolean = false) {
        if (view.translationY == 0f) {
            if (hide) return
            facesAdapter?.setSingleMode(view == binding.bottomFace);
            view.animate().translationY(-view.height.toFloat());
            Analytics.logFacePanelShow()
        } else {
            view.animate().translationY(0f);
        }
    }

    /**
     * A null digged flag shows the like as not selected.
     */
    private fun updateDiggView(job: UserJobModel) {
        binding.tvDigg.text = job.digg.toString();
        binding.tvDigg.isSelected = job.digged ?: false;
        binding.ivDigg.isSelected = job.digged ?: false;
    }

    private fun openCamera() {
        takeSelfie()
    }

    /**
     * Copies the picked image to a new path from StoragePaths and records it as an avatar. The
     * copy callback returns true, so an existing file at that path is replaced. Callers use the
     * returned copy's path rather than the original.
     */
    private fun saveAvatarPath(path: String): String {
        val savePath = StoragePaths.newAvatarPath()
        FileUtils.copy(File(path), File(savePath)) { _, _ ->
            true
        }

        userJobViewModel.addAvatar(AvatarData(savePath, false, 2));
        return savePath
    }

    // collections: "make mine" takes the user's face with the selfie screen (its answer comes under CUT_PHOTO_REQUEST_CODE)
    fun takeSelfie() {
        SnapSelfieActivity.startForResult(this, SnapSelfieActivity.CUT_PHOTO_REQUEST_CODE, true)
    }
}
