/*
 * Shows a preview screen for a list of face-swap templates, taking the list, a product id and a
 * hot flag from the launching intent. The selected template in templateViewModel drives the cover
 * image, the face slots in faceViewModel.faces and any cached result. faceViewModel.confirmedFaces
 * holds a copied snapshot of those slots. Slots are filled from the avatar list or from the selfie
 * screen through onActivityResult. onGenerateClicked then starts a swap, shows a blurred locked
 * preview or opens the purchase screen, and the outcome returns through faceViewModel.result.
 * onCreate must run setupAvatarList before setupFaceList, because the latter reuses avatarAdapter.
 */
package com.tallerex.kepai.activity.previewimagehot

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.activity.report.ReportActivity
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import com.tallerex.kepai.activity.splashactivity.SplashActivity
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.database.entity.ImageWorkData
import com.tallerex.kepai.models.FaceInfo
import com.tallerex.kepai.models.KepaiTemplateModelListWrapper
import di.ActivityPreviewImageHotBinding
import jp.wasabeef.glide.transformations.BlurTransformation
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import ig.FaceSwapViewModel
import java.io.File
import jg.PhotoChangeFaceAdapter
import app.storage.FileManager as StoragePaths
import kotlin.concurrent.thread
import lf.TemplateListViewModel
import app.prefs.SharedPrefsStore as UserSessionStore
import app.prefs.getAvatarPath
import app.prefs.isVip
import app.prefs.setAvatarPath
import app.prefs.setPurchaseTag
import app.prefs.setPurchaseTemplate
import app.net.ApiClientFactory as ApiClient
import app.net.reportGenerate
import app.avatar.picker.AvatarAdapter
import com.google.gson.Gson as e_2
import app.media.BitmapSaver as MediaSaver
import tg.SavePermissionHelper
import tg.TemplateViewModel
import lib.shared.app.feature.face.adapter.FaceInfoAdapter as MultiFaceAdapter
import app.common.Analytics as TrackManager
import yd.UserViewModels
import com.tallerex.kepai.activity.BaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * All UI state lives in the observers set up in onCreate. The click handlers only change the view
 * models or slide panels, and the observers redraw from that.
 */
class PreviewImageHotActivity : BaseActivity<ActivityPreviewImageHotBinding>() {
    override fun inflateBinding(): ActivityPreviewImageHotBinding {
        return ActivityPreviewImageHotBinding.inflate(layoutInflater)
    }

    /**
     * Read from the intent in onCreate. It stays null if the extra is missing or not a
     * KepaiTemplateModelListWrapper, in which case no template list is built.
     */
    var templateModelWrapper: KepaiTemplateModelListWrapper? = null
    lateinit var photoChangeFaceAdapter: PhotoChangeFaceAdapter
    /**
     * The empty default is replaced in onCreate by the intent extra, which may be null. The
     * template whose product_id matches it becomes the first selection.
     */
    private var productId: String? = ""

    private val templateViewModel: TemplateViewModel by viewModels()
    private val faceViewModel: FaceSwapViewModel by viewModels()

    companion object {
        private val KEY_IS_HOT = "key_is_hot"
        private val KEY_MODELS = "key_models"
        private val KEY_PRODUCT_ID = "key_product_id"

        val keyProductId: String
            get() = KEY_PRODUCT_ID

        val keyIsHot: String
            get() = KEY_IS_HOT

        val keyModels: String
            get() = KEY_MODELS

        // Puts all three extras under the companion keys that onCreate reads back. The wrapper
        // goes in as a Serializable, matching getSerializableExtra on the receiving side.
        fun launch(
            context: Context,
            templateModelWrapper: KepaiTemplateModelListWrapper,
            productId: String,
            isHot: Boolean = false
        ) {
            val intent = Intent(context, PreviewImageHotActivity::class.java)
            intent.putExtra(keyProductId, productId)
            intent.putExtra(keyIsHot, isHot)
            intent.putExtra(keyModels, templateModelWrapper)
            context.startActivity(intent)
        }

        /** The collection screen's form of [launch]. */
        fun start(context: Context, templateModelWrapper: KepaiTemplateModelListWrapper, productId: String) =
            launch(context, templateModelWrapper, productId)
    }

    /**
     * Built in onCreate with a custom store provider and factory rather than by viewModels(). It
     * is handed to PhotoChangeFaceAdapter, so it is still null when setupTemplateList runs only if
     * onCreate returned early.
     */
    var viewModel: TemplateListViewModel? = null

    /**
     * Once true, onBackPressed skips the leave-confirmation dialog and falls through to the
     * default back behaviour.
     */
    private var isLeaving: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An early finish skips all setup. No listeners or observers are registered, so nothing
        // below may assume the bindings were wired.
        if (shouldFinishOnCreate()) {
            finish()
            return
        }

        // A non-null saved state means the activity is being recreated. The screen restarts from
        // SplashActivity instead of rebuilding from the old intent.
        if (savedInstanceState != null) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }

        val factory = ActivityFactoryProvider(this)
        val provider = ActivityStoreProvider(this)
        viewModel = ViewModelLazy(TemplateListViewModel::class, provider, factory).value
        templateModelWrapper =
            intent.getSerializableExtra(KEY_MODELS) as? KepaiTemplateModelListWrapper

        productId = intent.getStringExtra(KEY_PRODUCT_ID)
        isHot = intent.getBooleanExtra(KEY_IS_HOT, false)
        // Setting the value before setupTemplateList registers its observer is fine. The observer
        // receives the current value once the activity starts, so the initial template is rendered
        // through the same path as a user tap.
        templateViewModel.selectedTemplate.value = templateModelWrapper?.models?.find {
            it.product_id == getProductId()
        }


        // The order matters. setupFaceList assigns avatarAdapter to the multi-face avatar row, so
        // setupAvatarList must have created it first.
        setupClickListeners()
        setupTemplateList()
        setupAvatarList()
        setupFaceList()


        // With zero or one template there is nothing to switch between, so the horizontal template
        // strip is hidden.
        if ((templateModelWrapper?.models?.size ?: 0) <= 1) {
            binding.llTemplates.visibility = View.GONE
        }

    }

    /**
     * Created in setupFaceList. Avatar clicks and selfie results read it lazily at event time, so
     * the creation order against setupAvatarList does not matter for them.
     */
    private var multiFaceAdapter: MultiFaceAdapter? = null

    fun setupFaceList() {

        // The observer is registered before multiFaceAdapter exists, which is why it uses a safe
        // call. LiveData only delivers once the activity is started, by which time the adapter is
        // set.
        faceViewModel.faces.observe(this) {
            multiFaceAdapter?.setFaces(it)
        }
        binding.facesMulti.rvAvatars.adapter = avatarAdapter
        val horizontalLayoutManager2 =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.facesMulti.rvAvatars.layoutManager = horizontalLayoutManager2

        multiFaceAdapter = MultiFaceAdapter().apply {
            // Tapping any face slot opens the selfie picker. The chosen image later lands on the
            // adapter's selected face in applyFaceResult.
            setOnItemClick { view, faceInfo ->
                navigateBack()
            }
            // The multi-face confirm button stays disabled while the adapter reports incomplete
            // slots.
            setOnIncompleteChanged({
                binding.facesMulti.tvConfirm.isEnabled = it.not()
            })
        }
        binding.facesMulti.rvFaces.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.facesMulti.rvFaces.adapter = multiFaceAdapter


        val cancelView = binding.faces.ivCancel
        cancelView.setOnClickListener {
            cancelView.isClickable = false
            // Force mode only closes. If the panel is already hidden, the call does nothing rather
            // than toggling it open.
            animatePanel(binding.bottomFace, true)
            cancelView.postDelayed({ cancelView.isClickable = true }, 500L)
        }

        val multiCancelView = binding.facesMulti.ivCancel
        multiCancelView.setOnClickListener {
            multiCancelView.isClickable = false
            animatePanel(binding.bottomFaceMulti, true)
            // Restore the face images that were last confirmed
            faceViewModel.confirmedFaces.value?.let { confirmed ->
                faceViewModel.faces.value?.forEachIndexed { index, faceInfo ->
                    faceInfo.userImage = confirmed.getOrNull(index)?.userImage ?: ""
                }
            }
            // With no confirmed snapshot yet, every slot is cleared. For example, a user who
            // picked images and cancelled before ever confirming sees all slots empty again.
            if (faceViewModel.confirmedFaces.value == null) {
                faceViewModel.faces.value?.forEach {
                    it.userImage = ""
                }
            }
            // Reassigning the same list triggers the faces observer, so multiFaceAdapter redraws
            // the in-place userImage edits made above.
            faceViewModel.faces.value = faceViewModel.faces.value
            multiCancelView.postDelayed({ multiCancelView.isClickable = true }, 500L)
        }

        val topView = binding.cslTop
        // Tapping the preview area closes both the single-face and multi-face panels without
        // opening either.
        topView.setOnClickListener {
            topView.isClickable = false
            animatePanel(binding.bottomFace, true)
            animatePanel(binding.bottomFaceMulti, true)
            topView.postDelayed({ topView.isClickable = true }, 500L)
        }

        val reportView = binding.ivReport
        reportView.setOnClickListener {
            reportView.isClickable = false
            templateViewModel.selectedTemplate.value?.let {
                // Reports are keyed by the template id as a string. Nothing happens when no
                // template is selected.
                ReportActivity.launch(this, it.id.toString())
            }
            reportView.postDelayed({ reportView.isClickable = true }, 500L)
        }

    }

    /**
     * Despite the name, this opens the selfie picker through pickFaceImage.
     */
    fun navigateBack() {
        pickFaceImage()

    }

    var avatarAdapter: AvatarAdapter? = null
    fun setupAvatarList() {
        binding.faces.rvAvatars.layoutManager =
            LinearLayoutManager(
                binding.root.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        avatarAdapter = AvatarAdapter().apply {
            // With exactly one face slot, the slot is selected automatically and the avatar path
            // is stored as the default avatar. The confirm handler later falls back to that
            // default. With several slots, the avatar goes only to whichever slot is currently
            // selected.
            setOnItemClick { view, avatarData ->
                if (multiFaceAdapter?.getFaces()?.size == 1) {
                    multiFaceAdapter?.setSelectedFace(multiFaceAdapter?.getFaces()?.getOrNull(0))
                    UserSessionStore.setAvatarPath(avatarData.avatarPath)
                }
                multiFaceAdapter?.getSelectedFace()?.let {
                    it.userImage = avatarData.avatarPath
                    multiFaceAdapter?.updateFace(it)
                }
            }
        }
        binding.faces.rvAvatars.adapter = avatarAdapter

        val addContainer = binding.faces.flAddContainer
        addContainer.setOnClickListener {
            addContainer.isClickable = false
            // Opens the selfie picker and, with force, closes the single-face panel if it is open.
            navigateBack()
            animatePanel(binding.bottomFace, true)
            addContainer.postDelayed({ addContainer.isClickable = true }, 500L)
        }
        faceViewModel.avatars.observe(this, { avatars ->
            avatarAdapter?.setAvatars(avatars ?: arrayListOf())
            // Showing or hiding the avatar row changes the multi panel's height. If the panel is
            // open (negative translation), its offset is reset after layout to the new full height
            // so it stays fully visible.
            if (avatars.size > 0) {
                binding.facesMulti.tvAvatarsTitle.visibility = View.VISIBLE
                binding.facesMulti.rvAvatars.visibility = View.VISIBLE
                if (binding.bottomFaceMulti.translationY < 0) {
                    binding.bottomFaceMulti.post {
                        binding.bottomFaceMulti.translationY =
                            -(binding.bottomFaceMulti.height.toFloat())
                    }

                }
            } else {
                binding.facesMulti.tvAvatarsTitle.visibility = View.GONE
                binding.facesMulti.rvAvatars.visibility = View.GONE
                if (binding.bottomFaceMulti.translationY < 0) {
                    binding.bottomFaceMulti.post {
                        binding.bottomFaceMulti.translationY =
                            -(binding.bottomFaceMulti.height.toFloat())
                    }

                }
            }
        })

    }

    fun isHotMode(): Boolean {
        return isHot
    }


    fun getProductId(): String? {
        return productId
    }

    var isHot: Boolean = false


    /**
     * Builds the template strip and the three observers: selectedTemplate, result and
     * confirmedFaces. Together they render everything on the preview.
     */
    fun setupTemplateList() {
        templateModelWrapper?.models?.getOrNull(0)?.width
        templateModelWrapper?.models?.getOrNull(0)?.height
        templateModelWrapper?.models?.let { models ->
            photoChangeFaceAdapter = PhotoChangeFaceAdapter(
                models,
                false,
                viewModel,
                isHotMode()
            )
            binding.rvTemplates.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // A tap only updates selectedTemplate. The observer below does all the rendering, so a
            // programmatic selection behaves the same as a tap.
            photoChangeFaceAdapter.setOnItemClick {
                templateViewModel.selectedTemplate.value = it
            }
            binding.rvTemplates.adapter = photoChangeFaceAdapter
        }
        templateViewModel.selectedTemplate.observe(this, { model ->
            if (model == null) return@observe
            photoChangeFaceAdapter.setSelected(model)
            TrackManager.trackTemplateSelected(model.pname_chs ?: "")
            // Any non-zero vip value marks the template as VIP for the download button.
            var isVip = model.vip != 0
            binding.downloadView.setVip(isVip)
            binding.tvName.text = model.getName()

            // For example, a 720 x 1280 template gives 0.5625, the ratio applied to the preview
            // layout.
            updateAspectRatio(model.width.toFloat() / model.height)

            // Duplicate faceIds collapse to one slot. For example, template faces with ids [1, 1,
            // 2] give two slots, 1 and 2.
            val faces = model.face_fusion_info?.faceInfos?.distinctBy { it.faceId }?.toList()
            ActivityHelper.runIfAlive(this) {
                Glide.with(this).load(model.cover).into(binding.ivResult)
            }

            // The unlock bar and result panels are reset here, and only the result observer shows
            // them again for the new template.
            binding.llUnlock.visibility = View.INVISIBLE
            // 生成的三面板
            setPanelVisibility(false)

            // Slots are rebuilt as copies with null image fields replaced by empty strings, so
            // edits never touch the template model itself.
            val newFaces = arrayListOf<FaceInfo>()
            faces?.forEach {
                newFaces.add(
                    it.copy(
                        it.faceId,
                        it.faceImage ?: "",
                        it.templateFaceID,
                        it.userImage ?: ""
                    )
                )
            }

            // 更新关联的头像
            faceViewModel.confirmedFaces.value?.let { confirmed ->
                newFaces.forEachIndexed { index, faceInfo ->
                    faceInfo.userImage = confirmed.getOrNull(index)?.userImage ?: ""
                }
            }

            // Previously confirmed user images carry over by index, not by faceId. For example, a
            // confirmed snapshot [a, b, c] applied to a two-slot template yields a and b.
            faceViewModel.faces.value = newFaces
            // confirmedFaces holds copies, so in-place edits to faces do not show in it.
            reloadFaceInfos()

            // The cache is looked up by the new slots and the template. A VIP user only gets a
            // cached result whose unlocked flag (third.second) is true, so a locked blurred
            // preview is never shown to them. A non-VIP user gets any cached entry.
            val cachedResult = faceViewModel.findCachedResult(newFaces, model)
            cachedResult?.let {
                if (UserSessionStore.isVip() && it.third.second) {
                    faceViewModel.result.value = it
                } else if (UserSessionStore.isVip().not()) {
                    faceViewModel.result.value = it
                }
            }

            // With no cache hit, the result is cleared. The result observer then hides the VIP tag
            // as needed and calls hideLoading without drawing a result.
            if (cachedResult == null) {
                faceViewModel.result.value = null
            }

        })
        faceViewModel.result.observe(this, { result ->
            val model = templateViewModel.selectedTemplate.value
            // The VIP badge shows only for a VIP template (vip > 0) viewed by a non-VIP user.
            val showVipTag =
                (model?.vip ?: 0) > 0 && (UserSessionStore.isVip().not())
            binding.ivVip.visibility = if (showVipTag) View.VISIBLE else View.GONE

            // The result triple is read as: first is a message, second is the image to show, and
            // third is a pair of generated and unlocked flags.
            if (result != null && result.third.first) {
                if (result.third.second) {
                    // change
                    ActivityHelper.runIfAlive(this) {
                        Glide.with(this).load(result.second).into(binding.ivResult)
                    }
                    // 生成的三面板
                    setPanelVisibility(true)
                    // A background thread records the finished work, serialising the selected
                    // template to JSON with Gson. When no template is selected, the record falls
                    // back to 2 for not_shot and 9 x 16 for its size.
                    thread {
                        val model = templateViewModel.selectedTemplate.value
                        val templateJson = e_2().toJson(templateViewModel.selectedTemplate.value)
                        UserViewModels.insertImageWork(
                            ImageWorkData(
                                System.currentTimeMillis().toString(),
                                model?.getName() ?: "",
                                model?.not_shot ?: 2,
                                result.second,
                                templateJson,
                                model?.width ?: 9,
                                model?.height ?: 16,
                                System.currentTimeMillis()
                            )
                        )
                    }
                    binding.llUnlock.visibility = View.INVISIBLE
                } else {
                    //not change
                    ActivityHelper.runIfAlive(this) {
                        // A generated but locked result is shown blurred, with radius 25 and
                        // sampling 4. The unlock bar and watermark panel appear and downloading is
                        // disabled.
                        Glide.with(this).load(result.second)
                            .transform(BlurTransformation(25, 4))
                            .into(binding.ivResult)
                    }
                    binding.llUnlock.visibility = View.VISIBLE

                    setPanelVisibility(true, true)
                    binding.downloadView.setDownloadEnabled(false)
                    binding.ivVip.visibility = View.GONE


                }
            } else if (result != null) {
                // A result that was not generated is shown only as a toast of its message.
                binding.llUnlock.visibility = View.INVISIBLE
                ActivityHelper.showToast(result.first ?: "")
            }
            // Runs for every result, including null, so a loading indicator from onGenerateClicked
            // is always cleared by the next result update.
            hideLoading()
        })
        // The avatar strip is rebuilt from the confirmed snapshot, skipping empty slots. The
        // replace icon appears only if at least one slot has an image.
        faceViewModel.confirmedFaces.observe(this) {
            binding.daview.removeAllViews()
            var hasAvatar = false
            it.forEach { info ->
                if (!info.userImage.isNullOrEmpty()) {
                    binding.daview.addAvatar(info.userImage)
                    hasAvatar = true
                }
            }

            binding.ivReplace.visibility = if (hasAvatar) View.VISIBLE else View.GONE

        }
    }

    /**
     * Three states: show with the save button (a full result), show with the watermark (a locked
     * result), or hide everything.
     */
    fun setPanelVisibility(show: Boolean, showDoneWaterMark: Boolean = false) {
        if (show) {
            if (!showDoneWaterMark) {
                binding.llSave.visibility = View.VISIBLE
                binding.ivWatermark.visibility = View.INVISIBLE
                binding.llSave.animate().alpha(1f).start()

                binding.animationView.visibility = View.VISIBLE
                binding.animationView.playAnimation()
            } else {
                binding.ivWatermark.visibility = View.VISIBLE
                binding.animationView.visibility = View.INVISIBLE
                binding.llSave.visibility = View.GONE

                binding.animationView.visibility = View.VISIBLE
                binding.animationView.playAnimation()
            }
        } else {
            binding.ivWatermark.visibility = View.INVISIBLE
            binding.animationView.visibility = View.INVISIBLE
            binding.llSave.visibility = View.GONE
        }

    }

    fun setupClickListeners() {
        // Each click disables its view for 500 ms to ignore repeated taps
        val confirmView = binding.faces.tvConfirm
        confirmView.setOnClickListener {
            confirmView.isClickable = false
            // On builds where the ishuawei resource flag is true, confirming also requires
            // canProceed(). Otherwise it always proceeds.
            if (canProceed() || !resources.getBoolean(R.bool.ishuawei)) {
                animatePanel(binding.bottomFace)
                faceViewModel.faces.value?.let { faces ->
                    if (faces.size == 1 && faces[0].userImage.isNullOrEmpty()) {
                        if (!UserSessionStore.getAvatarPath().isNullOrEmpty()) {
                            faces[0].userImage = UserSessionStore.getAvatarPath() ?: ""
                        }
                    }
                    onGenerateClicked()
                }
                // The snapshot is taken after onGenerateClicked has already read faces. Only the
                // later result and cache lookups see it.
                reloadFaceInfos()
            }
            confirmView.postDelayed({ confirmView.isClickable = true }, 500L)
        }

        val multiConfirmView = binding.facesMulti.tvConfirm
        multiConfirmView.setOnClickListener {
            multiConfirmView.isClickable = false
            animatePanel(binding.bottomFaceMulti)
            reloadFaceInfos()
            onGenerateClicked()
            multiConfirmView.postDelayed({ multiConfirmView.isClickable = true }, 500L)
        }

        val downloadView = binding.downloadView
        downloadView.setOnClickListener {
            downloadView.isClickable = false
            // An empty slot list leaves allFilled true. The handler then only generates, and only
            // when the template has face_fusion_info.
            faceViewModel.faces.value?.let { faces ->
                var allFilled = true
                for (face in faces) {
                    allFilled = allFilled && !face.userImage.isNullOrEmpty()
                }
                if (allFilled) {
                    if (templateViewModel.selectedTemplate.value?.face_fusion_info != null) {
                        onGenerateClicked()
                    }
                } else if (faces.size == 1) {
                    // For a single slot with no stored avatar there is nothing to offer, so the
                    // selfie picker opens directly. Otherwise the avatar panel opens.
                    if (UserSessionStore.getAvatarPath().isNullOrEmpty()) {
                        navigateBack()
                    } else {
                        animatePanel(binding.bottomFace)
                    }
                } else {
                    animatePanel(binding.bottomFaceMulti)
                }
            }
            downloadView.postDelayed({ downloadView.isClickable = true }, 500L)
        }

        val avatarsView = binding.daview
        avatarsView.setOnClickListener {
            avatarsView.isClickable = false
            faceViewModel.faces.value?.let { faces ->
                if (faces.size > 1) {
                    animatePanel(binding.bottomFaceMulti)
                } else {
                    animatePanel(binding.bottomFace)
                }
            }
            avatarsView.postDelayed({ avatarsView.isClickable = true }, 500L)
        }

        val saveView = binding.llSave
        saveView.setOnClickListener {
            saveView.isClickable = false
            templateViewModel.selectedTemplate.value?.let { model ->
                TrackManager.trackSave(model.pname_chs ?: "", ActivityHelper.randomInt(100))
            }
            // From API 33 on, saving goes straight to requestSavePermission. Older versions go
            // through SavePermissionHelper, whose outcome arrives in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 33) {
                requestSavePermission()
            } else {
                SavePermissionHelper.requestWithCheck(this)
            }
            saveView.postDelayed({ saveView.isClickable = true }, 500L)
        }

        val backView = binding.ivBack
        backView.setOnClickListener {
            backView.isClickable = false
            onBackPressed()
            backView.postDelayed({ backView.isClickable = true }, 500L)
        }

        val unlockView = binding.llUnlock
        unlockView.setOnClickListener {
            unlockView.isClickable = false
            val model = templateViewModel.selectedTemplate.value
            // The template name (or "unknown") and a random tag below 100 are stored before the
            // purchase screen opens.
            UserSessionStore.setPurchaseTemplate(model?.pname_chs ?: "unknown")
            UserSessionStore.setPurchaseTag(ActivityHelper.randomInt(100))
            PurchaseActivity.launch(this, "ClickVIPPicUnlock", model?.cover ?: "")
            unlockView.postDelayed({ unlockView.isClickable = true }, 500L)
        }
    }

    fun showSaveFailedToast() {
        ActivityHelper.showToast(getString(R.string.save_to_album_failed))
    }

    /**
     * Non-VIP users on a VIP template get a one-time locked preview per combination of face images
     * and product. VIP users and free templates go straight to startFaceSwap.
     */
    fun onGenerateClicked() {
        val model = templateViewModel.selectedTemplate.value
        val isVipUser = UserSessionStore.isVip()

        if (!isVipUser && model != null && model.vip != 0) {
            val builder: StringBuilder = StringBuilder()
            faceViewModel.faces.value?.forEach {
                builder.append(it.userImage)
            }
            // The cache key is the MD5 of all slot user images concatenated, followed by
            // product_id. For example, images "a" and "b" with product "p" hash "abp".
            val uuid =
                EncryptUtils.encryptMD5ToString(builder.toString() + model.product_id)
            // First attempt: a locked entry with the cover as image and flags (true, false) is
            // cached. After 2 seconds the same triple is posted as the result, giving a blurred
            // cover preview. A repeat with the same key opens the purchase screen instead.
            if (faceViewModel.resultCache.get(
                    uuid
                ) == null
            ) {
                showLoading()
                faceViewModel.resultCache.put(
                    uuid,
                    Triple(
                        "", model.cover ?: "", Pair(true, false)
                    )
                )

                binding.ivResult.postDelayed(
                    {
                        faceViewModel.result.value =
                            Triple(
                                "",
                                model.cover ?: "", Pair(true, false)
                            )
                    },
                    2000L

                )
            } else {
                UserSessionStore.setPurchaseTemplate(
                    model.pname_chs ?: "unknown"
                )
                UserSessionStore.setPurchaseTag(ActivityHelper.randomInt(100))
                PurchaseActivity.launch(
                    this,
                    "ClickVIPPic",
                    model.cover ?: ""
                )
            }

            return

        }

        showLoading()
        // Nothing is sent when there are no slots or no selected template. The loading indicator
        // then stays until the next result update.
        faceViewModel.faces.value?.let {
            model?.apply {
                TrackManager.trackGenerate(pname_chs ?: "", "hot", vip, "0")
                ApiClient.api().reportGenerate(product_id ?: "")
                faceViewModel.startFaceSwap(it, this)
            }
        }

    }

    /**
     * Saves only the current result's image (second). The save runs on the io scheduler and its
     * outcome is handled on the main thread. A success toast is followed by a rating dialog, and a
     * rating of 5 opens the market.
     */
    fun requestSavePermission() {
        val m = faceViewModel.result.value
        val result: String? = m?.second
        if (result != null) {
            Observable.create<Boolean> { emitter ->
                emitter.onNext(MediaSaver.saveToAlbum(this, result))
            }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { saved ->
                        if (saved) {
                            ActivityHelper.showToast(getString(R.string.save_to_album_sucess))
                            ActivityHelper.showRateDialog(this) { rating ->
                                if (rating == 5) {
                                    ActivityHelper.openMarket(this)
                                }
                            }
                        } else {
                            ActivityHelper.showToast(getString(R.string.save_to_album_failed))
                        }
                    },
                    { },
                    { })

        }


    }


    fun setLeaving(leaving: Boolean) {
        isLeaving = leaving
    }

    /**
     * A translationY of 0 means hidden. Showing slides the panel up by its full height, for
     * example to -600 for a 600 px panel, and any other offset slides it back to 0. isForce turns
     * the call into close-only.
     */
    fun animatePanel(view: View, isForce: Boolean = false) {
        if (view.translationY == 0f) {
            if (isForce) return
            // The avatar adapter is told whether the single-face panel is the one opening, before
            // it becomes visible.
            avatarAdapter?.setSingleFaceMode(
                view == binding.bottomFace
            )
            view.animate().translationY(-(view.height.toFloat()))
            TrackManager.trackPanelShown()
        } else {
            view.animate().translationY(0f)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        // Results with request code 188 are ignored. The others are matched against the selfie
        // screen's two request codes and 101.
        if (requestCode != 188) {
            with(SnapSelfieActivity) {

                when (requestCode) {
                    getSnapSelfieRequestCode() -> {
                        var imagePath = data?.getStringExtra(getKeyCutoutPath()) ?: return
                        imagePath = copyImageToCache(imagePath)
                        applyFaceResult(imagePath)
                    }

                    getSnapSelfieTakePhotoRequestCode() -> {
                        var imagePath = data?.getStringExtra(getKeyCutoutPath()) ?: return
                        imagePath = copyImageToCache(imagePath)
                        applyFaceResult(imagePath)
                    }

                    101 -> {
                        // Code 101 reads the path under the literal "keyCutoutPath" key, while the
                        // other two cases use getKeyCutoutPath().
                        var imagePath = data?.getStringExtra("keyCutoutPath") ?: return
                        imagePath = copyImageToCache(imagePath)
                        applyFaceResult(imagePath)
                    }
                }
            }
        }
    }

    /**
     * The image is assigned the same way as an avatar click. With a single slot, confirmation and
     * generation also run at once, whereas multiple slots wait for the multi-face confirm button.
     */
    private fun applyFaceResult(imagePath: String) {
        if (multiFaceAdapter?.getFaces()?.size == 1) {
            multiFaceAdapter?.setSelectedFace(multiFaceAdapter?.getFaces()?.getOrNull(0))
            UserSessionStore.setAvatarPath(imagePath)

        }
        multiFaceAdapter?.getSelectedFace()?.let {
            it.userImage = imagePath
            multiFaceAdapter?.updateFace(it)
        }

        if (multiFaceAdapter?.getFaces()?.size == 1) {
            reloadFaceInfos()
            onGenerateClicked()
        }
    }


    private fun reloadFaceInfos() {
        val newFaces = arrayListOf<FaceInfo>()
        faceViewModel.faces.value?.forEach {
            newFaces.add(
                it.copy(
                    it.faceId,
                    it.faceImage,
                    it.templateFaceID,
                    it.userImage ?: ""
                )
            )
        }
        faceViewModel.confirmedFaces.value = newFaces

    }

    override fun onBackPressed() {
        // The dialog appears only for non-VIP users who are not already leaving and have unsaved
        // work. Everyone else gets the default back behaviour.
        if (UserSessionStore.isVip().not() && !isLeaving && faceViewModel.hasUnsavedWork()) {
            var isBack = false
            ActivityHelper.showConfirmDialog(
                this,
                getString(R.string.sure_to_leave),
                getString(R.string.leave_cannot_save_work),
                getString(R.string.goto_save),
                {
                    // isBack stops the other callback from finishing the screen if it runs after
                    // the user chose to go to the purchase screen.
                    isBack = true
                    UserSessionStore.setPurchaseTemplate("unknown")
                    UserSessionStore.setPurchaseTag(ActivityHelper.randomInt(100))
                    PurchaseActivity.launch(this, "ClickSavePopup", "")
                },
                {
                    if (!isBack) {
                        setLeaving(true)
                        finish()
                    }
                }
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results so SavePermissionHelper can continue the pre-API-33 save flow started
        // from the save button.
        SavePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // A locked result is generated again once the user has become VIP
        val isLockedResult = faceViewModel.result.value != null &&
                faceViewModel.result.value?.third?.second == false
        // A locked result has third.second set to false. Since the user is now VIP,
        // onGenerateClicked skips the paywall branch and starts a real swap.
        if (UserSessionStore.isVip() && isLockedResult) {
            onGenerateClicked()
        }
    }

    fun copyImageToCache(imagePath: String): String {
        // Each call copies to a fresh avatar path, and the copy callback returning true replaces
        // any existing file. The copy is registered as a new avatar so it appears in the avatar
        // lists through the avatars observer.
        val avatarPath: String = StoragePaths.newAvatarPath()
        FileUtils.copy(
            File(imagePath),
            File(avatarPath)
        ) { _, _ -> true }
        faceViewModel.addAvatar(
            AvatarData(
                avatarPath,
                false,
                2
            )
        )
        return avatarPath
    }

    fun updateAspectRatio(aspectRatio: Float) {
        try {
            // Returns early when the top container already has this ratio. For example, 720 x 1280
            // equals 0.5625, so a 9:16 template needs no change. Otherwise the ratio is applied
            // after the next layout pass.
            if (((binding.cslTop.width).toFloat() / binding.cslTop.height) == aspectRatio) return
            binding.cslTop.post {
                binding.aspectRatioLayout.setAspectRatio(aspectRatio)
            }
        } catch (e: Exception) {
        }

    }

    // collections: the face picker of this screen: the selfie screen, whose picture comes back under getSnapSelfieRequestCode()
    fun pickFaceImage() {
        SnapSelfieActivity.startForResult(this, SnapSelfieActivity.getSnapSelfieRequestCode(), true)
    }
}
