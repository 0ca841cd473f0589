/*
 * Runs a face-swap screen that loads template categories, picks a product from the launch category
 * and product ids, collects one user image per template face, runs the fusion and saves the result
 * to the album. Category data flows from ChangeFaceViewModel.categoryResponse into the tabs and
 * into photoViewModel.currentPhoto, whose observer rebuilds the face list. Edits go into
 * photoViewModel.faceInfos, the working list; syncFaceInfos commits them to appliedFaceInfos,
 * which faceContainer displays, and generateFace sends the working list to changeFace. The result
 * comes back through fusionResult. The two bottom panels use translationY as their open/closed
 * state: 0 means closed and negative means open.
 */
package com.tallerex.kepai.activity.photoChangeFace

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.OnTabSelectListener
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity as MediaSelectActivity
import com.tallerex.kepai.activity.photoChangeFace.adapter.PhotoChangeFaceSubCategoryFragmentAdapter
import com.tallerex.kepai.activity.photoChangeFaceMore.PhotoChangeFaceMoreActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import com.tallerex.kepai.activity.splashactivity.SplashActivity
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.models.ChangeFacePhoto
import com.tallerex.kepai.models.ChangeFacePhotoCategory
import com.tallerex.kepai.models.ChangeFacePhotoCategoryResponse
import com.tallerex.kepai.models.FaceInfo
import com.tallerex.kepai.models.SubChangeFacePhotoCategory
import app.common.Analytics
import app.avatar.picker.AvatarAdapter
import app.module.base.feature.category.viewmodel.ChangeFaceViewModel
import cg.MediaType
import app.module.base.feature.fusion.PermissionHelper
import app.module.base.feature.fusion.FaceFusionViewModel
import app.module.base.feature.fusion.model.CategoryItem
import lib.shared.app.feature.face.adapter.FaceInfoAdapter
import app.module.base.databinding.PhotoChangeFaceBinding
import hi.ActivityFactoryProvider as ViewModelFactory
import hi.ActivityStoreProvider as ViewModelStoreFactory
import hi.ActivityHelper as DialogUtils
import app.prefs.SharedPrefsStore as PrefsKeys
import app.prefs.SharedPrefsStore as PermissionUtils
import app.storage.FileManager as AppCache
import app.media.BitmapSaver as AlbumSaver
import java.io.File
import java.util.ArrayList

/**
 * Generation state lives in photoViewModel; the activity keeps only the launch ids, the applied
 * aspect ratio and the two adapters.
 */
class PhotoChangeFaceActivity : BaseActivity<PhotoChangeFaceBinding>() {
    /**
     * Holds the face list. Its selected face receives images picked from the avatar strip or from
     * camera and album results, and its size decides whether a pick starts generation at once.
     */
    private var faceAdapter: FaceInfoAdapter? = null

    /**
     * Assigned in onCreate before loadCategories and before any observer is registered, so it is
     * set before any method here reads it.
     */
    private lateinit var viewModel: ChangeFaceViewModel
    /**
     * Owns currentPhoto, faceInfos (working list), appliedFaceInfos (committed list), avatars and
     * fusionResult.
     */
    private val photoViewModel: FaceFusionViewModel by viewModels()
    /**
     * One instance is attached to both the single and the multi panel avatar lists;
     * slideBottomPanel switches it with setSingleMode whenever a panel opens.
     */
    private var templateAdapter: AvatarAdapter? = null
    /**
     * A missing extra becomes an empty string, which no category id matches in the shown
     * comparisons, so tab 0 and the default product are used.
     */
    private var cateId: String = ""
    fun getCateId() = cateId
    private var cateName: String = ""
    fun getCateName() = cateName
    fun setCateName(value: String) {
        cateName = value
    }

    /**
     * Compared in onCreate's category handling (onCategoryResponse) to override the default first
     * product.
     */
    private var productId = ""

    /**
     * Stays null until updateAspectRatio first applies a ratio. After that, every later ratio is
     * posted, even one equal to the container's own ratio.
     */
    private var appliedAspectRatio: Float? = null

    fun getProductId() = productId

    /**
     * Opens SnapSelfie when taking a photo is allowed, otherwise the album picker.
     */
    private fun pickImageSource() {
        // The camera flow comes back through onActivityResult with takePhotoCode. The album flow
        // uses request code 101, which onActivityResult matches as well.
        if (PermissionUtils.canTakePhoto(PrefsKeys)) {
            Analytics.logEvent("TakePhoto")
            SnapSelfieActivity.start(this, SnapSelfieActivity.takePhotoCode)
        } else {
            Analytics.logEvent("ChooseFromAlbum")
            MediaSelectActivity.start(this, MediaType.MATTING_PIC, 1, 101, true)
        }
    }

    /**
     * Observer of avatars. An empty list hides the multi panel's avatar title and list, a
     * non-empty list shows them. If the multi panel is open, its offset is set again after the
     * next layout pass so it matches the panel's new height.
     */
    private fun onFaceListChanged(it: MutableList<AvatarData>?) {
        templateAdapter?.setData(it ?: mutableListOf())

        if (it!!.isEmpty()) {
            binding.layoutFaceMulti.tvAvatarTitle.visibility = View.GONE
            binding.layoutFaceMulti.rvAvatar.visibility = View.GONE
            if (binding.bottomFaceMulti.translationY < 0) {
                binding.bottomFaceMulti.post {
                    hideMultiPanelOffset()
                }
            }

        } else {
            binding.layoutFaceMulti.tvAvatarTitle.visibility = View.VISIBLE
            binding.layoutFaceMulti.rvAvatar.visibility = View.VISIBLE
            if (binding.bottomFaceMulti.translationY < 0) {
                binding.bottomFaceMulti.post {
                    resetMultiPanelOffset()
                }
            }
        }
    }

    /**
     * Slides a bottom panel in when it is at rest (translationY == 0), otherwise slides it back.
     * With hideOnly set, a panel at rest is left as it is.
     */
    private fun slideBottomPanel(panel: View, hideOnly: Boolean = false) {
        if (panel.translationY == 0f) {
            if (hideOnly) {
                return
            }
            // Single mode is on only for bottomFace, so the shared avatar adapter behaves
            // according to the panel that is opening.
            templateAdapter?.setSingleMode(panel == binding.bottomFace)
            // Moving up by exactly the panel's own height opens it, and moving back to 0 closes
            // it; other methods check this translationY to tell whether a panel is open.
            panel.animate().translationY(-panel.height.toFloat())
            Analytics.logPanelShow()
        } else {
            panel.animate().translationY(0f)
        }
    }

    /**
     * Realigns the open multi panel to its current height; a 600 px panel gets translationY -600.
     */
    private fun resetMultiPanelOffset() {
        binding.bottomFaceMulti.translationY = binding.bottomFaceMulti.height.toFloat().unaryMinus()
    }

    private fun hideMultiPanelOffset() {
        binding.bottomFaceMulti.translationY = binding.bottomFaceMulti.height.toFloat().unaryMinus()
    }

    /**
     * Runs as the end action of the fade-out in setLoadingState, so the save button is hidden only
     * after it reaches alpha 0.
     */
    private fun hideProgressOverlay() {
        binding.btnSave.visibility = View.INVISIBLE
    }

    /**
     * Observer of faceInfos; hands the working list to faceAdapter.
     */
    private fun updateFaceList(it: MutableList<FaceInfo>) {
        faceAdapter?.submitList(it)
    }

    /**
     * Close button of the single panel. hideOnly is true, so it can close the panel but never open
     * it.
     */
    private fun onBottomFaceClick(it: View) {
        slideBottomPanel(binding.bottomFace, true)
    }

    /**
     * Fixes one dimension of aspectLayout and lets the ratio derive the other. Container 1080x1920
     * (0.5625) with target 1.0: 0.5625 is not greater, so width is fixed at 1080 and height is set
     * to 0 for the layout to compute. Width and height are only meaningful after layout, which is
     * why updateAspectRatio posts this call.
     */
    private fun applyAspectRatio(aspectRatio: Float) {
        val containerWidth = binding.contentLayout.width

        val containerHeight = binding.contentLayout.height

        // The Int width divided by a Float height gives a floating-point ratio.
        if (containerWidth / containerHeight.toFloat() > aspectRatio) {
            // 容器更宽，高度填满，宽度由内容决定
            binding.aspectLayout.layoutParams.height = containerHeight
            binding.aspectLayout.layoutParams.width = 0
            binding.aspectLayout.setResizeMode(2)
        } else {
            // 容器更高，宽度填满，高度由内容决定
            binding.aspectLayout.layoutParams.width = containerWidth
            binding.aspectLayout.layoutParams.height = 0
            binding.aspectLayout.setResizeMode(1)
        }

        binding.aspectLayout.setAspectRatio(aspectRatio)
    }

    /**
     * Close button of the multi panel: it throws away uncommitted edits. Each working face takes
     * back the userImage at the same index of appliedFaceInfos, or "" if that index is missing. If
     * nothing was ever committed, all working images are cleared.
     */
    private fun onMultiFaceConfirm(it: View) {
        slideBottomPanel(binding.bottomFaceMulti, true)
        val list = photoViewModel.appliedFaceInfos.value
        if (list != null) {
            photoViewModel.faceInfos.value?.forEachIndexed { idx, info ->
                info.userImage = list.getOrNull(idx)?.userImage ?: ""
            }
        }
        if (photoViewModel.appliedFaceInfos.value == null) {
            photoViewModel.faceInfos.value?.forEach { info ->
                info.userImage = ""
            }
        }
        // Assigning the same list again makes the faceInfos observers run, because the entries
        // were changed in place.
        photoViewModel.faceInfos.value = photoViewModel.faceInfos.value
    }

    /**
     * Tapping the content area closes any open panel; hideOnly keeps closed panels closed.
     */
    private fun onBottomPanelsClick(it: View) {
        slideBottomPanel(binding.bottomFace, true)
        slideBottomPanel(binding.bottomFaceMulti, true)
    }

    /**
     * A null category ends the screen. Otherwise its name is stored and later sent as the category
     * name in generateFace analytics.
     */
    private fun onCategoryChanged(changeFacePhotoCategory: ChangeFacePhotoCategory?) {
        if (changeFacePhotoCategory == null) {
            finish()
            return
        }
        setCateName(changeFacePhotoCategory.cate_name_chs)
    }

    /**
     * 选择产品
     */
    private fun onCategoryResponse(category: ChangeFacePhotoCategoryResponse) {
        // The default product is the first product of the first child category of the first
        // category, or null if any of these levels is empty.
        val firstCategory = category.cate_list.getOrNull(0)
        val firstChildCategory = firstCategory?.child_cates?.getOrNull(0)
        var product = firstChildCategory?.products?.getOrNull(0)

        // 选择外部跳转 cate 对应产品
        val childCates = category.cate_list?.find { it.cate_id == cateId }?.child_cates
        if (childCates != null) {
            val products = ArrayList<ChangeFacePhoto>()
            for (childCategory in childCates) {
                products.addAll(childCategory.products)
            }
            products.forEach {
                if (it.product_id == productId) {
                    product = it
                }
            }
        }
        setupCategoryTabs(category.cate_list)
        // If no product is found, currentPhoto keeps its previous value.
        if (product != null) {
            photoViewModel.currentPhoto.value = product
        }
    }

    /**
     * 切换产品
     */
    private fun onProductSelected(p: ChangeFacePhoto) {
        // Observer of currentPhoto. It resets the cover and the save button, then rebuilds the
        // working face list from face_fusion_info, keeping the first entry for each faceId. It
        // carries over committed user images and commits the new list. If the view model has a
        // cached fusion result, that result is shown.
        Analytics.logProductView(p.pname_chs ?: "")
        binding.btnGenerate.setVip(p.vip != 0)
        binding.tvTitle.text = p.pname_chs
        // The ratio comes from the current category's size; 720x1280 gives 0.5625. Nothing happens
        // while currentCategory is null.
        viewModel.currentCategory.value?.let { updateAspectRatio(it.width.toFloat() / it.height) }

        val faceInfoList =
            p.face_fusion_info?.faceInfos?.distinctBy { it.faceId }?.toList()

        DialogUtils.runSafely(this) {
            Glide.with(this).load(p.cover).into(binding.ivCover)
        }
        // Hides the result state, because no result belongs to the new product yet.
        setLoadingState(false)

        val faceInfo = mutableListOf<FaceInfo>()
        // Each entry is rebuilt with null faceImage and userImage replaced by an empty string.
        faceInfoList?.forEach {
            faceInfo.add(
                it.copy(
                    it.faceId,
                    it.faceImage ?: "",
                    it.templateFaceID,
                    it.userImage ?: ""
                )
            )
        }

        // Carries images across product switches by position. Committed [a, b] and a new product
        // with three faces give a, b and "".
        photoViewModel.appliedFaceInfos.value?.let { applied ->
            faceInfo.forEachIndexed { idx, info ->
                info.userImage = applied.getOrNull(idx)?.userImage ?: ""
            }
        }
        photoViewModel.faceInfos.value = faceInfo
        // Both LiveData now hold the same list object, so in-place edits to working entries also
        // show in the committed list until syncFaceInfos replaces it with copies.
        photoViewModel.appliedFaceInfos.value = photoViewModel.faceInfos.value

        val infoList = photoViewModel.findCachedResult(faceInfo, p)

        // A cached result is published with the flag set to true, which onFusionResult treats as a
        // finished picture.
        infoList?.let { photoViewModel.fusionResult.value = Triple(it.first, it.second, true) }
    }

    /**
     * 生成结果
     */
    private fun onFusionResult(t: Triple<String, String, Boolean>) {
        // The Triple is (error, picture path, flag). When the flag is true the picture is loaded
        // and the save button fades in; when it is false only the error toast appears. In both
        // cases the tip dialog opened by generateFace is dismissed.
        val (error, pic, isLoading) = t
        if (isLoading) {
            DialogUtils.runSafely(this) {
                Glide.with(this).load(pic).into(binding.ivCover)
            }
            setLoadingState(true)
        } else {
            DialogUtils.showToast(error)
        }
        dismissTipDialog()
    }

    /**
     * face info 更改
     */
    private fun onFaceInfosChanged(t: MutableList<FaceInfo>) {
        // Observer of appliedFaceInfos. It redraws faceContainer with one image per committed face
        // that has a userImage. ivReplace is shown only if at least one such image exists, so an
        // empty list clears the container and hides ivReplace.
        binding.faceContainer.removeAllViews()
        // 标记是否有至少一个 userImage 非空
        var hasNonEmptyImage = false
        // 遍历列表并处理每个非空 userImage
        t.forEach { faceInfo ->
            if (faceInfo.userImage.isNullOrEmpty().not()) {
                binding.faceContainer.addImage(faceInfo.userImage)
                hasNonEmptyImage = true // 标记找到至少一个非空图片
            }
        }

        binding.ivReplace.visibility = if (hasNonEmptyImage) View.VISIBLE else View.GONE
    }

    /**
     * Add-face button of the single panel. It starts the camera or album and closes the panel; the
     * chosen image arrives in onActivityResult.
     */
    private fun onFaceSourceClick(it: View) {
        pickImageSource()
        slideBottomPanel(binding.bottomFace, true)
    }

    /**
     * 底部面板选择
     */
    private fun onConfirmSingle(it: View) {
        // Toggles bottomFace. For a single-face product with no image yet, the last used avatar
        // path is filled in before generating. syncFaceInfos runs after generateFace, so the
        // commit also happens when the purchase screen opens instead.
        slideBottomPanel(binding.bottomFace)
        val faceItem = photoViewModel.faceInfos.value
        if (faceItem != null) {
            if (faceItem.size == 1 && (faceItem[0].userImage.isNullOrEmpty()) && PermissionUtils
                    .getLastAvatarPath(
                        PrefsKeys
                    )
                    .isNullOrEmpty()
                    .not()
            ) {
                faceItem[0].userImage = PermissionUtils.getLastAvatarPath(PrefsKeys).toString()
            }
            generateFace()
        }
        syncFaceInfos()
    }

    /**
     * 生成海报
     */
    private fun onConfirmMulti(it: View) {
        // Here the list is committed before generating, the reverse of the order in
        // onConfirmSingle.
        slideBottomPanel(binding.bottomFaceMulti)
        syncFaceInfos()
        generateFace()
    }

    /**
     * 生成海报
     */
    private fun onGenerateClick(it: View) {
        // If every face has an image, generation runs at once, but only when the product has
        // face_fusion_info. An empty list also takes this branch, because all() is true for an
        // empty collection. With one unfilled face, the picker opens if no avatar was ever used,
        // otherwise the single panel opens. With several faces and any unfilled, the multi panel
        // opens.
        val photoList = photoViewModel.faceInfos.value
        if (photoList != null) {
            val isAllFilled = photoList.all { !it.userImage.isNullOrEmpty() }
            if (isAllFilled) {
                // 人脸均已设置，直接换脸
                val p = photoViewModel.currentPhoto.value
                if (p == null || p.face_fusion_info == null) {
                    return
                }
                generateFace()
            } else if (photoList.size == 1) {
                // 单人脸换脸
                if (PermissionUtils.getLastAvatarPath(PrefsKeys).isNullOrEmpty()) {
                    pickImageSource()
                } else {
                    slideBottomPanel(binding.bottomFace)
                }
            } else {
                // 多人脸
                slideBottomPanel(binding.bottomFaceMulti)
            }
        }
    }

    /**
     * 打开人脸选择面板
     */
    private fun onFaceSelectClick(it: View) {
        // More than one face opens the multi panel; one face or none opens the single panel.
        val picList = photoViewModel.faceInfos.value
        if (picList != null) {
            if (picList.size > 1) {
                slideBottomPanel(binding.bottomFaceMulti)
            } else {
                slideBottomPanel(binding.bottomFace)
            }
        }
    }

    /**
     * Logs the save, then hands over to PermissionHelper; permission results return through
     * onRequestPermissionsResult.
     */
    private fun onSaveClick(it: View) {
        val p = photoViewModel.currentPhoto.value
        if (p != null) {
            Analytics.logSaveClick(p.pname_chs ?: "", DialogUtils.timeTag(3))
        }
        PermissionHelper.saveResultToAlbumWithPermissionCheck(this)
    }

    private fun onBackClick(it: View) {
        onBackPressed()
    }

    /**
     * true shows the save button and plays saveAnimation. false hides the animation and fades the
     * button to alpha 0, then makes it invisible. hintView is hidden in both cases.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding.btnSave.visibility = View.VISIBLE
            binding.hintView.visibility = View.INVISIBLE
            binding.btnSave.animate().alpha(1f).start()
            binding.saveAnimation.visibility = View.VISIBLE
            binding.saveAnimation.playAnimation()
        } else {
            binding.btnSave.visibility = View.VISIBLE
            binding.hintView.visibility = View.INVISIBLE
            binding.saveAnimation.visibility = View.INVISIBLE
            binding.btnSave.animate().alpha(0f).withEndAction { hideProgressOverlay() }.start()
        }
    }

    override fun inflateBinding(): PhotoChangeFaceBinding {
        return PhotoChangeFaceBinding.inflate(layoutInflater)
    }

    /**
     * setupAvatarList must run before setupFaceList, because setupFaceList attaches the
     * templateAdapter that setupAvatarList creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored after process death: restart from the splash screen
        if (savedInstanceState != null) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }
        // The ViewModel is resolved once through ViewModelLazy.value with the given store and
        // factory providers.
        viewModel = ViewModelLazy(
            ChangeFaceViewModel::class,
            ViewModelStoreFactory(this),
            ViewModelFactory(this)
        ).value
        cateId = intent.getStringExtra(cateIdKey) ?: ""
        productId = intent.getStringExtra(productIdKey) ?: ""
        viewModel.loadCategories(cateId)
        bindClickListeners()
        observeViewModel()
        setupAvatarList()
        setupFaceList()

    }

    private fun setupAvatarList() {
        binding.layoutFaceSingle.rvAvatar.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        // Avatar tap. For a one-face product, the only face entry is removed from faceAdapter and
        // the avatar is stored as the last used one. Then the selected face, if any, takes the
        // avatar path. Nothing is committed or generated until a confirm button is pressed.
        templateAdapter = AvatarAdapter().apply {
            setOnItemClickListener { _, avatarData ->
                val faceList = faceAdapter?.getFaceList()
                if (faceList?.size == 1) {
                    val defaultFaceInfo = faceList.getOrNull(0)
                    faceAdapter?.removeItem(defaultFaceInfo)
                    PermissionUtils.setLastAvatarPath(PrefsKeys, avatarData.avatarPath)
                }

                val selectedItem = faceAdapter?.getSelectedFace()

                if (selectedItem != null) {
                    selectedItem.userImage = avatarData.avatarPath
                    faceAdapter?.updateItem(selectedItem)
                }
            }
        }

        binding.layoutFaceSingle.rvAvatar.adapter = templateAdapter

        binding.layoutFaceSingle.btnAddFace.setOnClickListener(this::onFaceSourceClick)

        // avatars emissions drive the visibility of the multi panel's avatar row.
        photoViewModel.avatars.observe(this) { faceItemList ->
            onFaceListChanged(faceItemList)
        }
    }

    private fun setupFaceList() {
        photoViewModel.faceInfos.observe(this, this::updateFaceList)

        binding.layoutFaceMulti.rvAvatar.adapter = templateAdapter
        binding.layoutFaceMulti.rvAvatar.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)

        // Tapping any face opens the camera or album, and handlePickedPath writes the result to
        // the adapter's selected face. Multi confirm stays disabled while the adapter reports the
        // selection as incomplete.
        faceAdapter = FaceInfoAdapter().apply {
            setOnItemClick { _, _: FaceInfo ->
                pickImageSource()
            }
            setOnSelectionChanged { incomplete ->
                binding.layoutFaceMulti.btnConfirm.isEnabled = !incomplete
            }
        }
        binding.layoutFaceMulti.rvFace.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.layoutFaceMulti.rvFace.adapter = faceAdapter

        binding.layoutFaceSingle.btnClose.setOnClickListener(this::onBottomFaceClick)
        // The multi close button goes through onMultiFaceConfirm, which reverts uncommitted edits.
        binding.layoutFaceMulti.btnClose.setOnClickListener(this::onMultiFaceConfirm)

        binding.contentLayout.setOnClickListener(this::onBottomPanelsClick)
    }

    /**
     * The ratio check uses exact float equality. With a 1080x1920 container and ratio 0.5625, the
     * first call returns early and appliedAspectRatio stays null. The first ratio that differs is
     * stored and its layout is posted. Any exception is caught and ignored, leaving the current
     * layout unchanged.
     */
    private fun updateAspectRatio(aspectRatio: Float) {
        try {
            // Skips the relayout when the container already has the requested ratio and no other
            // ratio has been applied.
            if (appliedAspectRatio == null && binding.contentLayout.width / binding.contentLayout.height.toFloat() == aspectRatio) return
            appliedAspectRatio = aspectRatio
            val aspectRatioFrameLayout = binding.contentLayout

            // Posting waits until the container has been laid out, so applyAspectRatio reads its
            // real width and height.
            aspectRatioFrameLayout?.post {
                applyAspectRatio(aspectRatio)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Every observer is tied to this activity's lifecycle.
     */
    private fun observeViewModel() {
        viewModel.currentCategory.observe(this, this::onCategoryChanged)
        viewModel.categoryResponse.observe(this, this::onCategoryResponse)
        photoViewModel.currentPhoto.observe(this, this::onProductSelected)
        photoViewModel.fusionResult.observe(this, this::onFusionResult)
        photoViewModel.appliedFaceInfos.observe(this, this::onFaceInfosChanged)
    }

    private fun bindClickListeners() {
        binding.layoutFaceSingle.btnConfirm.setOnClickListener(this::onConfirmSingle)
        binding.layoutFaceMulti.btnConfirm.setOnClickListener(this::onConfirmMulti)
        binding.btnGenerate.setOnClickListener(this::onGenerateClick)
        binding.faceContainer.setOnClickListener(this::onFaceSelectClick)
        binding.btnSave.setOnClickListener(this::onSaveClick)
        binding.ivBack.setOnClickListener(this::onBackClick)
        binding.tvMore.setOnClickListener(this::onMoreClick)
    }

    /**
     * 更多一键换脸
     */
    private fun onMoreClick(it: View) {
        viewModel.currentCategory.value?.let { category ->
            PhotoChangeFaceMoreActivity.start(
                this,
                category.cate_id,
                photoViewModel.currentPhoto.value?.product_id ?: ""
            )

        }
    }

    /**
     * Builds one CategoryItem per top-level category: all products of its child categories in
     * order, plus its id, width and height. The pager adapter gets these items together with the
     * raw categories, and the tab matching cateId is selected.
     */
    private fun setupCategoryTabs(resList: List<ChangeFacePhotoCategory>) {
        val list = arrayListOf<CategoryItem>()
        for (res in resList) {
            val temp = res.child_cates
                .fold(
                    mutableListOf<ChangeFacePhoto>()
                ) { acc, childCategories ->
                    acc.addAll(childCategories.products)
                    acc
                }
                .toList()
            list.add(CategoryItem(temp, res.cate_id, res.width, res.height))
        }

        val childCategories = resList.fold(
            mutableListOf<SubChangeFacePhotoCategory>()
        ) { acc, category ->
            acc.addAll(category.child_cates)
            acc
        }

        val products = childCategories
            .fold(
                mutableListOf<ChangeFacePhoto>()
            ) { acc, childCategories ->
                acc.addAll(childCategories.products)
                acc
            }
        products.find { it.product_id == productId }

        // Category ids ["a","b","c"] with cateId "b" give the pairs (0,a), (1,b), (2,c), so
        // selectIndex is 1.
        val selectIndex =
            if (resList.mapIndexedNotNull { index, faceCategory -> index to faceCategory.cate_id }
                    .find { it.second == cateId }?.first == null) {
                0
            } else {
                resList.mapIndexedNotNull { index, faceCategory -> index to faceCategory.cate_id }
                    .find { it.second == cateId }!!
                    .first
            }

        val adapter = PhotoChangeFaceSubCategoryFragmentAdapter(
            list,
            resList,
            supportFragmentManager,
        )
        with(binding) {
            viewPager.adapter = adapter
            // selectIndex is 0 when cateId matches no category.
            viewPager.setCurrentItem(selectIndex, false)
            tabLayout.setViewPager(viewPager)

            // Selection is applied again after the tab layout's next layout pass, and
            // notifyDataSetChanged redraws the tabs.
            tabLayout.post {
                selectTab(selectIndex)
            }

            tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Publishes the category at the tapped position; onCategoryChanged reads its
                    // name and onMoreClick its id. A position outside the list publishes null, and
                    // onCategoryChanged then finishes the activity.
                    viewModel.currentCategory.value =
                        viewModel.categoryResponse.value?.cate_list?.getOrNull(position)
                }

                override fun onTabReselect(position: Int) {

                }

            })

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int

                ) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    private fun selectTab(position: Int) {
        binding.tabLayout.currentTab = position
        binding.tabLayout.notifyDataSetChanged()
    }

    /**
     * Reuses the running screen for new ids. It reloads categories and also sends the current
     * response again, so onCategoryResponse re-runs at once with the new ids against the data
     * already loaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        cateId = intent?.getStringExtra(cateIdKey) ?: ""
        productId = intent?.getStringExtra(productIdKey) ?: ""

        viewModel.loadCategories(cateId)
        viewModel.categoryResponse.value = viewModel.categoryResponse.value
    }

    /**
     * Commits the working list: appliedFaceInfos gets a new list built with copy() of each entry,
     * with a null userImage turned into "".
     */
    private fun syncFaceInfos() {
        val list = ArrayList<FaceInfo>()
        photoViewModel.faceInfos.value?.forEach {
            list.add(
                it.copy(
                    it.faceId, it.faceImage, it.templateFaceID, it.userImage ?: ""
                )
            )
        }
        photoViewModel.appliedFaceInfos.value = list
    }

    /**
     * Shows the same failure toast that saveResultToAlbum uses.
     */
    fun showSaveFailed() {
        DialogUtils.showToast(getString(R.string.save_to_album_failed))
    }

    /**
     * A non-VIP user on a VIP product gets the purchase screen, with the product name and a time
     * tag stored as the purchase source, and nothing is generated. Otherwise the tip dialog opens
     * and changeFace receives the working face list; onFusionResult closes the dialog.
     */
    private fun generateFace() {
        val p = photoViewModel.currentPhoto.value

        if (PermissionUtils.isVip(PrefsKeys).not() && p != null && p.vip != 0) {
            PermissionUtils.setPurchaseSource(PrefsKeys, p.pname_chs ?: "unknown")
            PermissionUtils.setPurchaseTime(PrefsKeys, DialogUtils.timeTag(3))
            PurchaseActivity.start(this, "ClickVIPVideo", p.cover ?: "")
            return
        }
        showTipDialog()
        val infoList = photoViewModel.faceInfos.value
        if (infoList != null && p != null) {
            Analytics.logGenerate(p.pname_chs ?: "", getCateName(), p.vip, "0")
            photoViewModel.changeFace(infoList, p)
        }
    }

    /**
     * Saves the path held in the second element of the last fusion result and does nothing before
     * any result exists. A successful save opens the rating dialog, and a rating of 5 opens the
     * app store.
     */
    fun saveResultToAlbum() {
        val pair = photoViewModel.fusionResult.value
        if (pair == null) {
            return
        }
        val (_, path) = pair
        if (AlbumSaver.saveImage(this, path)) {
            DialogUtils.showToast(getString(R.string.save_to_album_sucess))
            DialogUtils.showRateDialog(this) {
                if (it == 5) {
                    DialogUtils.openAppStore(this)
                }
            }
        } else {
            DialogUtils.showToast(getString(R.string.save_to_album_failed))
        }
    }

    /**
     * Only RESULT_OK results are handled. Camera and choose results carry the path under
     * SnapSelfieActivity.extraKey, and request 101 (the album pick from pickImageSource) carries
     * it under "keyCutoutPath".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                return
            }
            when (requestCode) {
                SnapSelfieActivity.takePhotoCode, SnapSelfieActivity.chooseCode -> {
                    data?.getStringExtra(SnapSelfieActivity.extraKey)?.let { path ->
                        handlePickedPath(path)
                    }
                }

                101 -> {
                    data?.getStringExtra("keyCutoutPath")
                        ?.let { path ->
                            handlePickedPath(path)
                        }
                }
            }
        }
    }

    /**
     * 当人脸列表只有一个时, 选择图片后立即生成
     */
    private fun handlePickedPath(path: String) {
        val result = copyImageToCache(path)
        val faceList = faceAdapter?.getFaceList()
        if (faceList?.size == 1) {
            val defaultFaceInfo = faceList.getOrNull(0)
            faceAdapter?.removeItem(defaultFaceInfo)
            PermissionUtils.setLastAvatarPath(PrefsKeys, result)
        }
        faceAdapter?.getSelectedFace()?.let {
            it.userImage = result
            faceAdapter?.updateItem(it)
        }

        if (faceAdapter?.getFaceList()?.size == 1) {
            syncFaceInfos()
            generateFace()
        }
    }

    /**
     * Copies the image to a new path from AppCache.newAvatarPath and registers that path as an
     * avatar through addAvatar before returning it.
     */
    private fun copyImageToCache(path: String): String {
        val temp = AppCache.newAvatarPath()
        val fromFile = File(path)
        val toFile = File(temp)
        // Always overwrite an existing file
        FileUtils.copy(fromFile, toFile) { _, _ -> true }
        photoViewModel.addAvatar(AvatarData(temp, false, 2))
        return temp
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the request code and grant results on to PermissionHelper, whose check was
        // started in onSaveClick.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    companion object {

        /**
         * Extra keys shared by start2 and by the reads in onCreate and onNewIntent.
         */
        val cateIdKey = "key_cate_id"
        val productIdKey = "key_product_id"

        /**
         * Starts the screen with both ids. An id that matches nothing leads to tab 0 and the first
         * product of the first category.
         */
        fun start2(
            context: Context,
            cateId: String,
            productId: String,
        ) {
            context.startActivity(
                Intent(
                    context, PhotoChangeFaceActivity::class.java
                ).apply {
                    putExtra(PhotoChangeFaceActivity.cateIdKey, cateId)
                    putExtra(PhotoChangeFaceActivity.productIdKey, productId)
                },
            )
        }
    }
}
