/*
 * Shows one category's products in a vertical list that snaps to center, plus bottom panels where
 * the user puts face photos into the selected product's face slots before fusion. onCreate reads
 * the category and product ids from the intent and asks ColumnViewModel to load columns. Observers
 * then choose the starting product, rebuild the face slots from its face_fusion_info, and send
 * fuse results to the export screen. Photos arrive through onActivityResult from the selfie camera
 * or the album picker. Each is copied into app storage, saved as an avatar and written into the
 * FaceInfo that faceInfoAdapter has selected. Panels move by switching translationY between 0 and
 * minus their height.
 */
package com.tallerex.kepai.activity.editorChoiceActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Analytics
import app.storage.FileManager as AppCache
import app.prefs.SharedPrefsStore as PermissionUtils
import app.prefs.isHintShown
import app.prefs.isVip
import app.prefs.saveProductName
import app.prefs.saveProductPrice
import app.prefs.savedFacePath
import lib.shared.app.databinding.EditorChoiceBinding
import app.avatar.picker.AvatarAdapter
import lib.shared.app.feature.editor.EditorViewModel
import lib.shared.app.feature.editor.column.ColumnSelector
import lib.shared.app.feature.face.adapter.FaceInfoAdapter
import cg.MediaType
import lib.shared.app.feature.template.choice.viewmodel.ColumnViewModel
import com.app.core.widget.SnapCallback
import com.app.core.widget.SnapScrollListener
import hi.ActivityHelper as DialogUtils
import hi.getPrice
import hi.ActivityFactoryProvider as ViewModelFactory
import hi.ActivityStoreProvider as ViewModelStoreFactory
import lib.shared.app.widget.recycler.CenterSnapHelper
import com.blankj.utilcode.util.FileUtils
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.activity.editorChoiceExport.EditorChoiceExportActivity
import com.tallerex.kepai.activity.editorChoiceShowCase.EditorChoiceShowCaseActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity as MediaSelectActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.models.ChangeFacePhotoWithBackground
import com.tallerex.kepai.models.EditorChoiceColumn
import com.tallerex.kepai.models.FaceInfo
import java.io.File

class EditorChoiceActivity : BaseActivity<EditorChoiceBinding>() {

    /**
     * This one adapter backs both singleFacePanel.avatarList and multiFacePanel.multiAvatarList,
     * so setItems and setSingleMode change both lists at once.
     */
    private var columnAdapter: AvatarAdapter? = null
    /**
     * Holds the face slots and the selected slot. Every photo result and avatar tap writes into
     * selectedFace() here, so setupFaceList must create it before any result can arrive.
     */
    private var faceInfoAdapter: FaceInfoAdapter? = null
    private val editorViewModel by viewModels<EditorViewModel>()
    /**
     * Built by hand in onCreate from ViewModelFactory and ViewModelStoreFactory. Since it is
     * lateinit, any use before that throws.
     */
    private lateinit var viewModel: ColumnViewModel
    /**
     * Comes from the intent in onCreate and is empty when the extra is missing. In that case no
     * column unique_id matches it in onColumnsChanged.
     */
    private var cateId = ""
    /**
     * Used only to pick the starting product in onColumnsChanged. When nothing matches, the first
     * product of the first column stays selected.
     */
    private var productId = ""
    /**
     * Set to the matching column's title, or "" if the title is null. It is sent with
     * Analytics.trackGenerate.
     */
    private var title = ""
    /**
     * Adapter of productList. It also keeps the column whose products it lists, and
     * onBackgroundChanged and onGenerateClick check the selected product against that column.
     */
    private val columnSelector: ColumnSelector by lazy { ColumnSelector() }

    companion object {
        val cateIdKey = "key_cate_id"
        val productIdKey = "key_product_id"
        /**
         * Puts both ids under cateIdKey and productIdKey, which onCreate reads back.
         */
        fun launch(context: Context, cateId: String, productId: String) {
            val intent = Intent(context, EditorChoiceActivity::class.java)
            intent.putExtra(cateIdKey, cateId)
            intent.putExtra(productIdKey, productId)
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(): EditorChoiceBinding {
        return EditorChoiceBinding.inflate(layoutInflater)
    }

    /**
     * Only RESULT_OK results are handled, and request code 188 is ignored. The camera, retake and
     * 101 (album picker) branches run the same steps and differ only in the extra key that holds
     * the path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || requestCode == 188) {
            return
        }
        if (requestCode == SnapSelfieActivity.cameraRequestCode) {
            if (data == null) { return }
            val filePath = data.getStringExtra(SnapSelfieActivity.resultPathKey) ?: return

            // The copy's path, not the camera or picker file, is what gets stored in the slot and
            // in savedFacePath.
            val filterPath = saveCutoutAvatar(filePath)
            val currentList = faceInfoAdapter?.currentItems()
            // With exactly one face slot, that slot is made the selected one and the path becomes
            // savedFacePath, which onFaceBottomClick checks to skip asking for a photo again.
            if (currentList?.size == 1) {
                faceInfoAdapter?.setSelectedFace(
                    faceInfoAdapter?.currentItems()?.getOrNull(
                        0
                    )
                )
                PermissionUtils.savedFacePath = filterPath

            }

            // With several slots, only the slot selected before picking gets the photo. If none is
            // selected, nothing is written.
            val faceInfo = faceInfoAdapter?.selectedFace()
            faceInfo?.let {
                faceInfo.userImage = filterPath

                faceInfoAdapter?.updateFace(it)
            }
            // A single-slot product starts generating as soon as it has a photo. Multi-slot
            // products wait for multiConfirmButton.
            if (faceInfoAdapter?.currentItems()?.size == 1) {
                onGenerateClick()
            }
        }else if (requestCode == SnapSelfieActivity.retakeRequestCode){
            if (data == null) { return }
            val filePath = data.getStringExtra(SnapSelfieActivity.resultPathKey) ?: return

            val filterPath = saveCutoutAvatar(filePath)
            val currentList = faceInfoAdapter?.currentItems()
            if (currentList?.size == 1) {
                faceInfoAdapter?.setSelectedFace(
                    faceInfoAdapter?.currentItems()?.getOrNull(
                        0
                    )
                )
                PermissionUtils.savedFacePath = filterPath

            }

            val faceInfo = faceInfoAdapter?.selectedFace()
            faceInfo?.let {
                faceInfo.userImage = filterPath

                faceInfoAdapter?.updateFace(it)
            }
            if (faceInfoAdapter?.currentItems()?.size == 1) {
                onGenerateClick()
            }
        } else if (requestCode == 101){
            if (data == null) { return }
            // The album picker returns its path under "keyCutoutPath", not
            // SnapSelfieActivity.resultPathKey.
            val filePath = data.getStringExtra("keyCutoutPath") ?: return

            val filterPath = saveCutoutAvatar(filePath)
            val currentList = faceInfoAdapter?.currentItems()
            if (currentList?.size == 1) {
                faceInfoAdapter?.setSelectedFace(
                    faceInfoAdapter?.currentItems()?.getOrNull(
                        0
                    )
                )
                PermissionUtils.savedFacePath = filterPath

            }

            val faceInfo = faceInfoAdapter?.selectedFace()
            faceInfo?.let {
                faceInfo.userImage = filterPath

                faceInfoAdapter?.updateFace(it)
            }
            if (faceInfoAdapter?.currentItems()?.size == 1) {
                onGenerateClick()
            }
        }
    }

    /**
     * Copies srcPath to a new path from AppCache.newImagePath(), records that path with
     * editorViewModel.saveAvatar and returns it to the caller.
     */
    private fun saveCutoutAvatar(srcPath: String) : String {
        val savePath = AppCache.newImagePath()
        FileUtils.copy(File(srcPath), File(savePath)) { _, _ ->
            // replace an existing file at the destination
            true
        }
        editorViewModel.saveAvatar(AvatarData(savePath, false, 2))
        return savePath
    }

    /**
     * Order matters here. setupColumnList must run before setupFaceList because the latter reuses
     * columnAdapter, and viewModel must exist before observeViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish() is true, none of the setup below runs.
        if (shouldFinish()) return


        binding.scrollContainer.setScrollEnabled(false)
        setupProductList()

        val factory = ViewModelFactory(this)
        viewModel = ViewModelLazy(ColumnViewModel::class, ViewModelStoreFactory(this), factory).value
        cateId = intent.getStringExtra(cateIdKey) ?: ""
        productId = intent.getStringExtra(productIdKey) ?: ""
        viewModel.loadColumns(cateId)

        bindClickListeners()
        observeViewModel()
        setupColumnList()
        setupFaceList()
        // The hint stays until hintTouchLayer is touched, which sets isHintShown so later launches
        // start with it hidden.
        if (PermissionUtils.isHintShown) {
            binding.hintView.visibility = View.INVISIBLE
        }else{
            showHint()
        }
    }

    /**
     * With camera permission, this opens the selfie camera under cameraRequestCode. Without it, it
     * opens the album picker under request code 101. onActivityResult handles both.
     */
    private fun pickPhoto() {
        if (PermissionUtils.hasCameraPermission()) {
            Analytics.trackEvent("TakePhoto")
            SnapSelfieActivity.start(this, SnapSelfieActivity.cameraRequestCode)
        } else {
            Analytics.trackEvent("ChooseFromAlbum")

            MediaSelectActivity.start(this, MediaType.MATTING_PIC, 1 , 101, true)
        }
    }
    
    private fun onBackClick(view: View) {
        onBackPressed()
    }
    
    private fun onShowCaseClick(view: View) {
        EditorChoiceShowCaseActivity.start(this, source = "ClickIcon")
    }
    
    /**
     * Consumes every touch on hintTouchLayer by returning true, and marks the hint as shown.
     */
    private fun onTouchHideHint(view: View, event: MotionEvent): Boolean {
        PermissionUtils.isHintShown = true
        binding.hintView.visibility = View.INVISIBLE
        dismissHint()
        return true
    }

    private fun setupColumnList() {
        // 列表
        binding.singleFacePanel.avatarList.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        columnAdapter = AvatarAdapter().apply {
            // Tapping a saved avatar works like a photo result: with one slot, that slot is
            // selected and the path becomes savedFacePath, then the selected slot's userImage
            // takes the avatar path.
            setOnItemClick { v, d ->
                val count = faceInfoAdapter?.currentItems()?.size
                if (count == 1) {
                    faceInfoAdapter?.setSelectedFace(faceInfoAdapter?.currentItems()?.getOrNull(0))
                    PermissionUtils.savedFacePath = d.avatarPath
                }

                val faceInfo = faceInfoAdapter?.selectedFace()
                faceInfo?.let {
                    faceInfo.userImage = d.avatarPath

                    faceInfoAdapter?.updateFace(it)
                }


                // 添加或设置自定义人脸

            }
        }
        binding.singleFacePanel.avatarList.adapter = columnAdapter

        // 添加自定义人脸
        binding.singleFacePanel.addAvatarButton.setOnClickListener {
            onPickPhotoClick(it)
        }
        // 自定义人脸列表
        editorViewModel.avatars().observe(this) {
            onFaceListChanged(it)
        }
    }

    private fun onPickPhotoClick(view: View) {
        pickPhoto()
        // With force = true, bottomFace only moves if its translationY is not 0. This call can
        // bring the panel back to 0 but never moves it to minus its height.
        toggleBottomPanel(binding.bottomFace, force = true)
    }

    /**
     * A null list refills the adapter with an empty list. An empty list hides the multi panel's
     * avatar label and list, and a non-empty one shows them. In both cases, if bottomFaceMulti is
     * already shifted (translationY below 0), it is re-pinned to minus its height after the next
     * layout, so the offset uses the height after the visibility change.
     */
    private fun onFaceListChanged(list: List<AvatarData>?) {
        columnAdapter?.setItems(list ?: ArrayList())
        if (list!!.size > 0) {
            binding.multiFacePanel.avatarLabel.visibility = View.VISIBLE
            binding.multiFacePanel.multiAvatarList.visibility = View.VISIBLE
            if (binding.bottomFaceMulti.translationY < 0) {
                binding.bottomFaceMulti.post {
                    hideMultiFacePanel()
                }
            }

        } else {
            binding.multiFacePanel.avatarLabel.visibility = View.GONE
            binding.multiFacePanel.multiAvatarList.visibility = View.GONE
            if (binding.bottomFaceMulti.translationY < 0) {
                binding.bottomFaceMulti.post {
                    hideMultiFacePanelDelayed()
                }
            }
        }
    }

    private fun hideMultiFacePanel() {
        binding.bottomFaceMulti.translationY = -binding.bottomFaceMulti.height.toFloat()
    }

    private fun hideMultiFacePanelDelayed() {
        binding.bottomFaceMulti.translationY = -binding.bottomFaceMulti.height.toFloat()
    }

    private fun setupFaceList() {
        editorViewModel.faceInfos().observe(this) {
            onFaceInfosChanged(it)
        }

        // Reuses columnAdapter from setupColumnList; if that has not run yet, this list gets a
        // null adapter.
        binding.multiFacePanel.multiAvatarList.adapter = columnAdapter
        binding.multiFacePanel.multiAvatarList.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)

        faceInfoAdapter = FaceInfoAdapter().apply {
            // Tapping a face slot opens the photo source, and onActivityResult later writes the
            // photo into selectedFace().
            setOnItemClick { v, d ->
                pickPhoto()
            }
            // multiConfirmButton is enabled exactly when the adapter reports incomplete as false.
            setOnSelectionChanged { incomplete ->
                binding.multiFacePanel.multiConfirmButton.isEnabled = !incomplete
            }
        }

        binding.multiFacePanel.faceList.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.multiFacePanel.faceList.adapter = faceInfoAdapter

        binding.singleFacePanel.closeButton.setOnClickListener { view ->
            onShowFaceClick(view)
        }

        binding.multiFacePanel.multiCloseButton.setOnClickListener { view ->
            onMultiFaceClick(view)
        }
    }





    private fun onFaceInfosChanged(list: List<FaceInfo>) {
        faceInfoAdapter?.setItems(list)
    }

    private fun onShowFaceClick(view: View) {
        toggleBottomPanel(binding.bottomFace, force = true)
    }

    private fun onMultiFaceClick(view: View) {
        toggleBottomPanel(binding.bottomFaceMulti, force = true)
        editorViewModel.faceInfos().n(editorViewModel.faceInfos().value)
    }

    private fun observeViewModel() {
        viewModel.columns().observe(this) {
            onColumnsChanged(it)
        }
        editorViewModel.selectedProduct().observe(this) {
            onBackgroundChanged(it)
        }
        editorViewModel.exportResult().observe(this) {
            onExportResult(it)
        }
    }

    /**
     * Picks the starting product. It defaults to the first product of the first column, then
     * switches to the product in column cateId whose product_id equals productId, and the last
     * match wins. Example: if cateId is not in the list, the default stays, the title text is set
     * to null, and columnSelector keeps its previous column.
     */
    private fun onColumnsChanged(list: List<EditorChoiceColumn>) {
        var selectedProduct = list.getOrNull(0)?.needShowProducts?.getOrNull(0)
        list.firstOrNull {
            it.unique_id == cateId
        }?.needShowProducts?.forEach {
            if (it.product_id == productId) {
                selectedProduct = it
            }
        }
        binding.titleText.text = list.firstOrNull {
            it.unique_id == cateId
        }?.title

        list.firstOrNull {
            it.unique_id == cateId
        }?.let {
            title = it.title ?: ""
            columnSelector?.setSelectedColumn(it)
        }

        selectedProduct?.let {
            editorViewModel.selectedProduct().n(it)
            val selectedColumn = columnSelector?.selectedColumn()
            // indexOf gives -1 when the product is not in the selected column. 0 is used only when
            // the column or its product list is null.
            val position = selectedColumn?.needShowProducts?.indexOf(it) ?: 0
            binding.productList.scrollToPosition(position)
        }
    }

    /**
     * Runs on every change of the selected product, snap scrolling included. The purchase mark
     * shows unless isSameProduct passes for the selected column or the user is VIP.
     */
    private fun onBackgroundChanged(background: ChangeFacePhotoWithBackground) {
        Analytics.setPname(background.pname_chs ?: "")
        var purchaseVisibility = false
        if (!ColumnViewModel.isSameProduct(background, columnSelector.selectedColumn()) &&
            !PermissionUtils.isVip
        ) {
            purchaseVisibility = true
        }
        binding.generateButton.setPurchaseVisible(purchaseVisibility)

        // Keeps the first slot for each faceId, so ids A, B, A give two slots, A and B.
        val list = background.face_fusion_info?.faceInfos
        val list1 = ArrayList<FaceInfo>()
        val set = HashSet<String?>()
        list?.forEach {
            if (set.add(it.faceId)) {
                list1.add(it)
            }
        }
        val list2 = ArrayList<FaceInfo>()
        list1.forEach {
            // Slots are copies with a null userImage turned into "". Later writes to userImage
            // then change the copies, not the product's own list.
            val faceInfo = it.copy(faceId = it.faceId, faceImage = it.faceImage, templateFaceID =  it.templateFaceID, userImage = (it.userImage ?: ""))
            list2.add(faceInfo)
        }

        editorViewModel.faceInfos().n(list2)
    }

    /**
     * third == true means success, and second goes to the export screen along with the current
     * product. Otherwise first is shown as an error toast. Either way the tip dialog opened in
     * onGenerateClick is closed.
     */
    private fun onExportResult(pair: Triple<String, String, Boolean>) {
        if (pair.third) {
            EditorChoiceExportActivity.start(this, pair.second, editorViewModel.selectedProduct().value)
        } else {
            DialogUtils.showErrorToast(pair.first)
        }
        dismissTipDialog()
    }

    private fun bindClickListeners() {
        binding.singleFacePanel.confirmButton.setOnClickListener { view ->
            onConfirmSingleFace(view)
        }

        binding.multiFacePanel.multiConfirmButton.setOnClickListener { view ->
            onConfirmMultiFace(view)
        }

        binding.generateButton.setOnClickListener { view ->
            onFaceBottomClick(view)
        }

        binding.backButton.setOnClickListener { view ->
            onBackClick(view)
        }
        binding.hintTouchLayer.setOnTouchListener { view, event -> onTouchHideHint(view, event) }

        binding.showCaseButton.setOnClickListener { view ->
            onShowCaseClick(view)
        }
    }

    /**
     * Does nothing while the face list is null. With one slot, it opens the photo source if
     * savedFacePath is null or empty, and otherwise toggles bottomFace. With more slots, it
     * toggles bottomFaceMulti.
     */
    private fun onFaceBottomClick(view: View) {
        val faceInfoList = editorViewModel.faceInfos().value
        if (faceInfoList != null) {
            if (faceInfoList.size == 1) {
                val userImage = PermissionUtils.savedFacePath
                if (userImage.isNullOrEmpty()) {
                    pickPhoto()
                } else {
                    toggleBottomPanel(binding.bottomFace)
                }
            } else {
                toggleBottomPanel(binding.bottomFaceMulti)
            }
        }
    }

    /**
     * An empty single slot takes savedFacePath before generating, so a face chosen earlier is
     * reused. The slot is changed in place inside the LiveData value.
     */
    private fun onConfirmSingleFace(view: View) {
        toggleBottomPanel(binding.bottomFace)
        val selectedList = editorViewModel.faceInfos().value
        if (selectedList != null) {
            if (selectedList.size == 1 && selectedList.getOrNull(0)?.userImage.isNullOrEmpty() && !PermissionUtils.savedFacePath.isNullOrEmpty()) {
                selectedList.getOrNull(0)?.userImage = PermissionUtils.savedFacePath ?: ""
            }
            onGenerateClick()
        }
    }

    private fun onConfirmMultiFace(view: View) {
        toggleBottomPanel(binding.bottomFaceMulti)
        onGenerateClick()
    }

    /**
     * A product that fails isSameProduct for the selected column sends a non-VIP user to
     * PurchaseActivity after saving its name ("unknown" if missing) and the price from
     * getPrice(3), and nothing is fused. Otherwise the tip dialog opens and fuse runs with the
     * current slots, and onExportResult closes the dialog.
     */
    private fun onGenerateClick() {

        val product = editorViewModel.selectedProduct().value

        if (!ColumnViewModel.isSameProduct(product, columnSelector.selectedColumn()) && !PermissionUtils.isVip) {
            val productName = product?.pname_chs ?: "unknown"
            PermissionUtils.saveProductName(productName)
            PermissionUtils.saveProductPrice(DialogUtils.getPrice(3))
            PurchaseActivity.start(this, "JX_Photo", product?.cover?:"")
            return
        }
        showTipDialog()

        val selectedList = editorViewModel.faceInfos().value
        if (selectedList != null && product != null) {
            Analytics.trackGenerate(product.pname_chs, title)
            editorViewModel.fuse(selectedList, product)
        }
    }

    /**
     * At translationY 0, the panel animates to minus its height, the avatar adapter switches to
     * single mode if the target is bottomFace, and the back button fades out and then becomes
     * invisible. At any other offset, the panel animates back to 0 and the back button fades in.
     * With force, a panel at 0 does not move.
     */
    private fun toggleBottomPanel(target: View, force: Boolean = false) {
        val y = target.translationY
        if (y == 0f) {
            if (force) {
                return
            }
            columnAdapter?.setSingleMode(target == binding.bottomFace)
            target.animate().translationY(-target.height.toFloat())
            Analytics.trackPanelClosed()
            binding.backButton.animate().alpha(0f).withEndAction {
                hideOverlay()
            }
        }
        else {
            target.animate().translationY(0f)
            binding.backButton.visibility = View.VISIBLE
            binding.backButton.animate().alpha(1f)
        }
    }

    /**
     * When the list snaps onto a position, the product at that index in viewModel.selectedColumn()
     * is passed to editorViewModel.selectedProduct(). A position outside the list passes null.
     */
    private fun setupProductList() {
        binding.productList.adapter = columnSelector
        binding.productList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val helper = object : CenterSnapHelper() {
            override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
                return SlowSmoothScroller(binding.productList.context)
            }
        }
        helper.attachToRecyclerView(binding.productList)
        binding.productList.addOnScrollListener(SnapScrollListener(helper, object : SnapCallback {
            override fun onPositionSelected(position: Int) {
                viewModel.selectedColumn().value?.let { column ->
                    val list = column.needShowProducts
                    editorViewModel.selectedProduct().n(list?.getOrNull(position))
                }
            }

            override fun onScrollStarted() {

            }

            override fun onPositionScrolled(position: Int) {

            }

        }))
    }

    private fun showHint() {
        binding.hintView.visibility = View.VISIBLE
    }

    private fun dismissHint() {
        PermissionUtils.isHintShown = true
        binding.hintView.visibility = View.INVISIBLE
    }

    /**
     * Runs at the end of the back button fade, so the faded button also stops being visible.
     */
    private fun hideOverlay() {
        binding.backButton.visibility = View.INVISIBLE
    }

}
