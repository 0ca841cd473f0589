/*
 * Runs a local media picker that loads device folders through MediaViewModel, shows them in list
 * fragments split by mime type, and hands the chosen items back to the caller with setResult. The
 * intent extras set the mode: a MediaType ordinal, a count limit, a camera flag and an AI-profile
 * flag. The mode decides which fragments and views appear and what Next does. The selection lives
 * in the mediaViewModel.getData() LiveData, and the horizontal strip's adapter only mirrors it;
 * selecting, deleting and drag-reordering all write back into that LiveData. In AI-profile mode
 * each picked photo must pass face detection in compressMedia before it is added, and Next uploads
 * the saved face images, content-checks them and creates a profile; the other modes finish through
 * filterAndValidateImages or returnPicture. Fragments are attached only after the first folder
 * reaches the current-folder observer, which calls updateFolderViews.
 */
package com.tallerex.kepai.activity.portraymediaselect

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import bm.PermissionUtils
import cg.MediaType
import com.google.gson.Gson
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.portraymediaselect.AvatarTipLauncher as AvatarTipActivity
import com.tallerex.kepai.activity.choosemultiprofile.ChooseMultiProfileActivity
import com.tallerex.kepai.activity.choosesingleprofile.ChooseSingleProfileActivity
import com.tallerex.kepai.activity.mediapreview.MediaPreviewActivity
import com.tallerex.kepai.activity.portraycenter.PortrayCenterActivity
import com.tallerex.kepai.activity.portraypurchase.PurchasePortrayActivity
import com.yalantis.ucrop.callback.BitmapLoadCallback
import com.yalantis.ucrop.model.ExifInfo
import com.yalantis.ucrop.util.BitmapLoadUtils
import di.ActivityPortrayMediaSelectBinding
import gb.MediaMimeType
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kb.LocalMedia
import kb.MediaFolder
import app.storage.FileManager as StoragePaths
import viewmodel.AppConfigViewModel
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.SharedPrefsStore as UserSessionStore
import ng.MediaFilter
import ng.MediaPermissionsLike
import ng.MediaViewModel
import app.net.ApiClientFactory as ApiClient
import app.net.createAiProfile
import ni.OssUploader
import og.MediaPagerAdapter
import og.SelectedMediaAdapter
import pg.MaterialFragment
import pg.MediaListFragment
import app.media.BitmapSaver as BitmapUtils
import ri.ImageType
import ri.MimeTypeUtils
import wh.FolderWindow
import com.tallerex.kepai.activity.BaseActivity

/**
 * The lateinit fragments, folderWindow and mainViewModel are all assigned in onCreate before any
 * observer is registered, so the observer callbacks can use them.
 */
class PortrayMediaSelectActivity : BaseActivity<ActivityPortrayMediaSelectBinding>() {
    /**
     * Adapter behind the selected-items strip; its order changes by drag and is copied back into
     * the LiveData when each drag ends.
     */
    private val selectedAdapter by lazy { SelectedMediaAdapter() }

    /**
     * The three list fragments get the same filter and camera flag; they differ only by the mime
     * filter on the MediaFolder each one receives in the current-folder observer.
     */
    lateinit var allFragment: MediaListFragment
    lateinit var videoFragment: MediaListFragment
    lateinit var pictureFragment: MediaListFragment
    /**
     * Attached and shown only in the SINGLE_MEDIA and MULTI_MEDIA modes, through
     * initMaterialFragment and the material tab.
     */
    lateinit var materialFragment: MaterialFragment

    /**
     * Set only by initMediaFragments, so it stays null in the pager modes (SINGLE_MEDIA,
     * MULTI_MEDIA); the tab and arrow handlers use null to choose the pager layout over the
     * container layout.
     */
    var currentFragment: MediaListFragment? = null
        private set

    lateinit var folderWindow: FolderWindow
    lateinit var mainViewModel: AppConfigViewModel

    /**
     * Holds a MediaType ordinal and is always compared with ordinals, never with enum values.
     */
    private var type: Int = 0
    /**
     * Selection limit enforced in onMediaSelected; if the extra is missing it is 0, and then every
     * item not already selected is refused, because size 0 >= 0.
     */
    private var count = 0
    /**
     * Remembered by openMediaPreview so that a RESULT_OK for request 102 can select the previewed
     * item.
     */
    private var previewMedia: LocalMedia? = null
    /**
     * Switches the strip's tip views, the minimum of 5 instead of 2, face detection on each pick
     * and the profile-creation path on Next.
     */
    private var aiProfile: Boolean = false
    /**
     * Pager pages in the order all, picture, video, which matches the title order in
     * initViewPager.
     */
    private var fragments: MutableList<MediaListFragment> = mutableListOf()

    private val mediaViewModel: MediaViewModel by viewModels()

    /**
     * Holds the AI-profile upload chain so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()

    override fun inflateBinding(): ActivityPortrayMediaSelectBinding {
        return ActivityPortrayMediaSelectBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Passes type as its ordinal and launches for a result, so the caller receives the
         * selection under requestCode; the AI flag uses the lowercase key "key_ai_profile", which
         * onCreate reads with the same spelling.
         */
        fun start(
            context: Activity, type: MediaType,
            count: Int, requestCode: Int,
            needCamera: Boolean,
            limitDuration: Long,
            aiProfile: Boolean
        ) {
            val intent = Intent(context, PortrayMediaSelectActivity::class.java)
            intent.putExtra("Key_type", type.ordinal)
            intent.putExtra("Key_count", count)
            intent.putExtra("Key_need_camera", needCamera)
            intent.putExtra("Key_limit_duration", limitDuration)
            intent.putExtra("key_ai_profile", aiProfile)
            context.startActivityForResult(intent, requestCode)
        }

        /** The MediaSelectActivity callers' form: the same picker, not in AI-profile mode. */
        fun start(context: Activity, type: MediaType, count: Int, requestCode: Int, needCamera: Boolean) =
            start(context, type, count, requestCode, needCamera, 0L, false)

        /**
         * Same call as the five-argument start: no duration limit and not in AI-profile mode.
         */
        fun startForResult(context: Activity, type: MediaType, count: Int, requestCode: Int, needCamera: Boolean) =
            start(context, type, count, requestCode, needCamera, 0L, false)
    }

    /**
     * The default here is replaced in onCreate, where a missing extra reads as false.
     */
    private var needCamera: Boolean = true
    private var isFirstLoad: Boolean = true

    fun isAiProfileMode(): Boolean = aiProfile

    /**
     * Only RESULT_OK results are handled; other result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                102 -> {
                    // Sends the previewed item through the normal selection path, so the count
                    // limit and, in AI mode, face detection still apply.
                    previewMedia?.let { onMediaSelected(it) }
                }

                103 -> {
                    val cutImagePath = data?.getStringExtra("path")
                    val localMedia = LocalMedia()
                    localMedia.apply {
                        id = 100002L
                        fileName = localMedia.displayName
                        folderName = localMedia.albumName
                        path = cutImagePath
                        realPath = cutImagePath
                        mimeType = ImageType.PNG.mimeType
                    }
                }
            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When BaseActivity's shouldFinish returns true, the screen closes before any view model,
        // view or extra is used.
        if (shouldFinish()) {
            finish()
            return
        }
        // ViewModelLazy is built by hand and .value is read at once, so the AppConfigViewModel
        // that holds aiProfileInfo exists before the Next handler needs it.
        mainViewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value

        binding.tipView.visibility = View.GONE

        // Defaults for missing extras: type 0, count 0, needCamera false, aiProfile false.
        type = intent.getIntExtra("Key_type", 0)
        count = intent.getIntExtra("Key_count", 0)
        needCamera = intent.getBooleanExtra("Key_need_camera", false)
        aiProfile = intent.getBooleanExtra("key_ai_profile", false)

        // In AI mode the strip shows the AI tip layout instead of the count text, and the data
        // observer also stops writing that count.
        if (aiProfile) {
            binding.viewPhotoSelected.apply {
                aiTipLayout.visibility = View.VISIBLE
                tvSelectedCount.visibility = View.INVISIBLE
                tvSelectTip.visibility = View.INVISIBLE
            }

            // Shows the avatar tip the first time only; the flag is stored right after launching
            // it so later visits skip it.
            if (!UserSession.isAvatarTipShown(UserSessionStore)) {
                AvatarTipActivity.startAndFinish(this)
                UserSession.setAvatarTipShown(UserSessionStore, true)
            }
        } else {
            binding.viewPhotoSelected.apply {
                tvSelectedCount.visibility = View.VISIBLE
                tvSelectTip.visibility = View.VISIBLE
                aiTipLayout.visibility = View.GONE
            }

        }

        // All three get the same MediaFilter; the all/video/image split comes from the mime filter
        // set on each folder copy later.
        allFragment = MediaListFragment(MediaFilter.forType(type), needCamera)
        videoFragment = MediaListFragment(MediaFilter.forType(type), needCamera)
        pictureFragment = MediaListFragment(MediaFilter.forType(type), needCamera)
        materialFragment = MaterialFragment(MediaFilter.forType(type))
        fragments.add(allFragment)
        fragments.add(pictureFragment)
        fragments.add(videoFragment)

        // Choosing a folder closes the window and passes its position to the view model, which
        // triggers the current-folder observer below.
        folderWindow = FolderWindow(this)
        folderWindow.setAnchorView(binding.ivArrow)
        folderWindow.setOnFolderSelectListener { position, _, _, _, _ ->
            folderWindow.dismiss()
            mediaViewModel.selectFolder(position)
        }

        // Restores the back icon that the arrow click faded out, whichever way the window closes.
        folderWindow.setOnDismissListener {
            binding.ivBack.apply {
                visibility = View.VISIBLE
                animate().alpha(1f)
            }
        }

        // On Android 13 and later the split media permissions are used, and before that the
        // external-storage pair; when they are not yet granted, a tip dialog explains why first
        // and the request starts only on confirm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = arrayOf(
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES,
            )
            if (PermissionUtils.hasPermissions(this, *permission)) {
                MediaPermissionsLike.requestMediaWithCheck(this)
            } else {
                // 先说明用途，确认后再申请权限
                ActivityHelper.showTipDialog(
                    this,
                    getString(R.string.get_permission_title),
                    getString(R.string.get_permission_before),
                    getString(R.string.confirm)
                ) {
                    MediaPermissionsLike.requestMediaWithCheck(this)
                }
            }
        } else {
            val permission = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (PermissionUtils.hasPermissions(this, *permission)) {
                MediaPermissionsLike.requestStorageWithCheck(this)
            } else {
                ActivityHelper.showTipDialog(
                    this,
                    getString(R.string.get_permission_title),
                    getString(R.string.get_permission_before),
                    getString(R.string.confirm)
                ) {
                    MediaPermissionsLike.requestStorageWithCheck(this)
                }
            }
        }

        // Runs on every folder change: it makes three copies of the folder (all, video, image) for
        // the three list fragments, then reruns updateFolderViews, whose tag checks stop fragments
        // from being added twice.
        mediaViewModel.getCurrentFolder().observe(this) {
            binding.tvFolderName.text = it.name

            val allMedia = MediaFolder(it)
            allMedia.setMimeFilter(MediaMimeType.ofAll())
            allFragment.setFolder(allMedia)

            val videoMedia = MediaFolder(it)
            videoMedia.setMimeFilter(MediaMimeType.ofVideo())
            videoFragment.setFolder(videoMedia)

            val pictureMedia = MediaFolder(it)
            pictureMedia.setMimeFilter(MediaMimeType.ofImage())
            pictureFragment.setFolder(pictureMedia)

            updateFolderViews()
        }
        // Keeps the dropdown's folder list in step with what the view model has loaded.
        mediaViewModel.getFolders().observe(this) {
            folderWindow.setFolders(it)
        }

        // Drag only, horizontally: LEFT or RIGHT are the drag flags, swipe flags are 0, and a long
        // press starts the drag.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Dims the dragged item slightly; clearView sets it back to full opacity.
                    viewHolder?.itemView?.alpha = 0.9f
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            // Runs once when the drag ends: it writes the reordered adapter items back into the
            // LiveData, so the order the user dragged is the order returned, and the data observer
            // then resyncs the adapter.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.alpha = 1.0f
                mediaViewModel.getData().value = selectedAdapter.getItems()
                selectedAdapter.notifyDataSetChanged() // 确保所有数据都已更新
            }

            // Moves items in the adapter only while dragging; the LiveData is updated once on
            // drop, in clearView.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                selectedAdapter.move(
                    viewHolder.absoluteAdapterPosition,
                    target.absoluteAdapterPosition
                )
                return true
            }

            // Left empty because the swipe flags are 0.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })
        binding.viewPhotoSelected.rvSelected.adapter = selectedAdapter
        binding.viewPhotoSelected.rvSelected.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        itemTouchHelper.attachToRecyclerView(binding.viewPhotoSelected.rvSelected)
        // isAdd compares the adapter's old size with the new list before setItems; for example, 3
        // to 4 items scrolls to index 3, while a delete from 4 to 3 does not scroll, and the size
        // - 1 >= 0 check covers an empty list.
        mediaViewModel.getData().observe(this) { list ->
            val isAdd = selectedAdapter.getItems().size < list.size

            // 确保adapter数据与LiveData同步
            selectedAdapter.setItems(list)
            // 更新文本
            if (!aiProfile) {
                binding.viewPhotoSelected.tvSelectedCount.text = getString(R.string.photo_selected_count, "${list.size}")
            }

            // 如果是添加操作，滚动到末尾
            if (isAdd && list.size - 1 >= 0) {
                binding.viewPhotoSelected.rvSelected.smoothScrollToPosition(list.size - 1)
            }

        }
        // Called after the observers are registered, so the first data they receive is not missed.
        mediaViewModel.initData()

        // Removing an item from the strip goes through deleteMedia, which also clears its mark in
        // every fragment.
        selectedAdapter.setOnDeleteListener { media, _ ->
            deleteMedia(media)
        }

        // Outside AI mode the album tab starts selected; in AI mode it starts unselected, so the
        // first arrow tap selects the album and only a second tap opens the folder window.
        if (!aiProfile) {
            binding.tvAlbum.isSelected = true
            binding.ivArrow.isSelected = true
        }

        // Album tab: in list-fragment modes it shows currentFragment alone; in pager modes it
        // hides the container and the material fragment and brings back the tabs and pager.
        binding.tvAlbum.setOnClickListener {
            binding.tvAlbum.isSelected = true
            binding.ivArrow.isSelected = true
            binding.tvMaterial.isSelected = false

            if (currentFragment != null) {
                // 隐藏其他fragment，只显示当前fragment
                showFragmentOnly(currentFragment!!)
            } else {
                binding.container.visibility = View.INVISIBLE
                binding.tabContainer.visibility = View.VISIBLE
                binding.viewPager.visibility = View.VISIBLE
                hideFragment(materialFragment)
            }
        }

        // Material tab: in pager modes it swaps the pager for the container showing the material
        // fragment; otherwise it shows the material fragment alone over the list fragments.
        binding.tvMaterial.setOnClickListener {
            binding.tipView.visibility = View.GONE

            binding.tvAlbum.isSelected = false
            binding.ivArrow.isSelected = false
            binding.tvMaterial.isSelected = true

            if (currentFragment == null) {
                binding.container.visibility = View.VISIBLE
                binding.tabContainer.visibility = View.GONE
                binding.viewPager.visibility = View.INVISIBLE
                showFragment(materialFragment)
            } else {
                binding.container.visibility = View.VISIBLE
                showFragmentOnly(materialFragment)
            }
        }

        binding.ivArrow.setOnClickListener {
            // Blocks repeat taps for 500 ms, which the postDelayed below undoes.
            binding.ivArrow.isClickable = false
            // With the album selected the tap opens the folder dropdown and fades out the back
            // icon; otherwise it behaves like an album-tab click.
            if (binding.tvAlbum.isSelected) {
                folderWindow.showAsDropDown(binding.ivArrow)
                binding.ivBack.apply {
                    animate()
                        .alpha(0f)
                        .withEndAction { binding.ivBack.visibility = View.INVISIBLE }
                }
            } else {
                binding.tvAlbum.isSelected = true
                binding.ivArrow.isSelected = true
                binding.tvMaterial.isSelected = false

                if (currentFragment == null) {
                    binding.container.visibility = View.INVISIBLE
                    binding.tabContainer.visibility = View.VISIBLE
                    binding.viewPager.visibility = View.VISIBLE
                    hideFragment(materialFragment)
                } else {
                    currentFragment?.let { showFragmentOnly(it) }
                }
            }
            binding.ivArrow.postDelayed({
                binding.ivArrow.isClickable = true
            }, 500)
        }

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // Next needs at least 5 items in AI mode or 2 otherwise; for example, 4 photos in AI mode
        // show the at_least_medias tip with 5, and the button is re-enabled 500 ms later whatever
        // the outcome.
        binding.viewPhotoSelected.btnNext.setOnClickListener {
            it.isClickable = false
            val minRequired = if (isAiProfileMode()) 5 else 2
            if ((mediaViewModel.getData().value?.size ?: 0) >= minRequired) {

                if (isAiProfileMode()) {
                    // Call AI profile API
                    showLoading()
                    // Maps each selected item, in strip order, to the face image path that
                    // compressMedia stored for it in getFacePaths.
                    val imageList = mediaViewModel.getData().value?.flatMap { media ->
                        mutableListOf(mediaViewModel.getFacePaths()[media])
                    }
                    // 逐张上传并检测图片，全部完成后创建AI形象
                    disposables.add(Observable.fromIterable(imageList!!)
                        .concatMap { path ->
                            ApiClient.getService().getToken(LinkedHashMap())
                                .flatMap { tokenResponse ->
                                    OssUploader.uploadImage(path!!, tokenResponse.data!!.token)
                                        .flatMap { url ->
                                            ApiClient.getService().checkImgContent(mapOf("imgurl" to url))
                                                .map { checkResponse ->
                                                    if (checkResponse.success()) {
                                                        // When the check call succeeds and the data marks
                                                        // the image as rejected, the throw ends the whole
                                                        // chain in the error handler with the rejection
                                                        // tips, so no profile is created; when success() is
                                                        // false, the URL passes through unchanged.
                                                        if (checkResponse.data?.is_reject == true) throw IllegalStateException(getString(R.string.photo_rejected, checkResponse.data?.tips))
                                                    }
                                                    url
                                                }
                                        }
                                }
                        }
                        .toList()
                        .toObservable()
                        .flatMap { urls ->
                            val aiMap =
                                mapOf("image_list" to Gson().toJson(urls), "gender" to mainViewModel.aiProfileInfo.gender)
                            // Sends the URLs as a JSON array, in selection order because concatMap
                            // keeps order, together with the stored gender.
                            ApiClient.getService().createAiProfile(aiMap)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            mainViewModel.aiProfileInfo.profile = response.data
                            // Stores the new profile, then opens the screen chosen by
                            // gotoWhereAfterCreateAIProfile: 0 purchase, 1 single choice, 2 multi
                            // choice (both with the profile id), 3 center; any other value opens
                            // nothing, but loading is still hidden.
                            when(mainViewModel.aiProfileInfo.gotoWhereAfterCreateAIProfile){
                                0->PurchasePortrayActivity.start(this)
                                1->ChooseSingleProfileActivity.start(this,response.data.id)
                                2->ChooseMultiProfileActivity.start(this,response.data.id)
                                3->PortrayCenterActivity.start(this)
                            }

                            hideLoading()
                        }, { error ->
                            ActivityHelper.showMessage(error.localizedMessage ?: "")
                            hideLoading()
                        }, {

                        }))

                } else {
                    // Non-AI modes end through filterAndValidateImages, which in the avatar mode
                    // first uploads.
                    filterAndValidateImages()
                }
            } else {
                ActivityHelper.showTip(getString(R.string.at_least_medias, minRequired))
            }
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        // Reopens the avatar tip on demand, with the same 500 ms guard against repeat taps.
        binding.viewPhotoSelected.ivGuide.setOnClickListener {
            binding.viewPhotoSelected.ivGuide.isClickable = false
            AvatarTipActivity.startAndFinish(this)
            binding.viewPhotoSelected.ivGuide.postDelayed({ binding.viewPhotoSelected.ivGuide.isClickable = true }, 500)
        }
    }

    override fun onDestroy() {
        // Disposes the AI-profile chain so its callbacks do not touch a finished activity.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Removes the item from the LiveData's own list, then sets that same list again so the
     * observers fire; each fragment is then told to unmark the item.
     */
    private fun deleteMedia(media: LocalMedia) {
        mediaViewModel.getData().value?.remove(media)
        mediaViewModel.getData().value = mediaViewModel.getData().value
        Log.e("TAG", "deleteMedia: ${mediaViewModel.getData().value?.size}")
        updateNextButtonState()
        allFragment.unselectMedia(media)
        videoFragment.unselectMedia(media)
        pictureFragment.unselectMedia(media)
        materialFragment.unselectMedia(media)
    }

    /**
     * Decodes the image bounded to 2000 x 2000 pixels and runs face detection on it; on success
     * the decoded bitmap is saved as a nanoTime-named PNG and its path is recorded and emitted.
     * The detection-failure and decode-failure paths instead emit an empty string. Each path emits
     * exactly one value and then completes.
     */
    private fun compressMedia(
        b: LocalMedia,
        file: File,
        c: ObservableEmitter<String>?
    ) {
        BitmapLoadUtils.decodeBitmapInBackground(
            this,
            Uri.parse(b.path),
            Uri.fromFile(file),
            2000,
            2000,
            object : BitmapLoadCallback {
                override fun onBitmapLoaded(
                    bitmap: Bitmap,
                    exifInfo: ExifInfo,
                    imageInputPath: String,
                    imageOutputPath: String?
                ) {
                    ActivityHelper.detectFace(
                        this@PortrayMediaSelectActivity,
                        bitmap
                    ) { faceBitmap, code ->
                        if (faceBitmap != null) {
                            val path = "" + StoragePaths.getImageDir() + File.separator + System.nanoTime() + ".png"
                            BitmapUtils.saveBitmap(bitmap, File(path))
                            // Writes to the face-path map and emits on the main thread.
                            runOnUiThread {
                                mediaViewModel.getFacePaths()[b] = path
                                c?.onNext(path)
                                c?.onComplete()
                            }
                        } else {
                            // 按人脸检测的错误码给出提示
                            when (code) {
                                // Message chosen by detection code: 0 no face, 1 face too small, 2
                                // only one face allowed, anything else asks for a front-facing
                                // photo.
                                0 -> ActivityHelper.showMessage(getString(R.string.no_face_detected))
                                1 -> ActivityHelper.showMessage(getString(R.string.face_too_small))
                                2 -> ActivityHelper.showMessage(getString(R.string.only_select_one_face_photo))
                                else -> ActivityHelper.showMessage(getString(R.string.select_front_face))
                            }
                            // Records an empty path; onMediaSelected treats an empty emission as a
                            // refusal, so the item is not added.
                            mediaViewModel.getFacePaths()[b] = ""
                            c?.onNext("")
                            c?.onComplete()
                        }
                    }
                }

                override fun onFailure(bitmapWorkerException: Exception) {
                    // Hides loading here as well as in the subscriber, then emits an empty path so
                    // the item is refused.
                    hideLoading()
                    ActivityHelper.showMessage(bitmapWorkerException.localizedMessage ?: "")
                    c?.onNext("")
                    c?.onComplete()
                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes the grant results to MediaPermissionsLike along with the request code.
        MediaPermissionsLike.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Both entry points load the same media through the view model; the permission kind does not
     * change what gets loaded.
     */
    fun requestMediaPermission() {
        mediaViewModel.loadMedia(this)
    }

    fun requestStoragePermission() {
        mediaViewModel.loadMedia(this)
    }

    /**
     * 显示前往设置开启存储权限的对话框
     */
    fun showStoragePermissionSettingsDialog() {

        ActivityHelper.showConfirmDialog(
            this,
            getString(R.string.permission_dialog_title),
            getString(R.string.go_setting_open_storage_permission),
            getString(R.string.cancel),
            getString(R.string.confirm),
        ) {
            ActivityHelper.openAppSettings(this)
        }
    }

    /**
     * 显示前往设置开启存储权限的对话框
     */
    fun showStoragePermissionDialog() {

        // Shows the same dialog and confirm action as showStoragePermissionSettingsDialog.
        ActivityHelper.showConfirmDialog(
            this,
            getString(R.string.permission_dialog_title),
            getString(R.string.go_setting_open_storage_permission),
            getString(R.string.cancel),
            getString(R.string.confirm),
        ) {
            ActivityHelper.openAppSettings(this)
        }
    }

    fun openMediaPreview(
        localMedia: LocalMedia
    ) {
        // The item is kept so that a RESULT_OK for request 102 can select it.
        previewMedia = localMedia
        mediaViewModel.getData().value?.indexOf(localMedia)
        MediaPreviewActivity.start(this, localMedia)
    }

    /**
     * Selection entry point for fragments and the preview result; it refuses a new item once the
     * list holds count items, but an item already in the list passes. If the LiveData value is
     * null, contains(...) == false is false, so nothing is refused.
     */
    fun onMediaSelected(media: LocalMedia) {
        if ((mediaViewModel.getData().value?.size ?: 0) >= count && mediaViewModel.getData().value?.contains(media) == false) {
            // For example, count 9 with 9 items selected and a new item shows count_limit_tips.
            ActivityHelper.showTip(getString(R.string.count_limit_tips, count))
            return
        }
        // Single modes add the item and finish at once through filterAndValidateImages.
        if (type == MediaType.SINGLE_PIC.ordinal || type == MediaType.SINGLE_MEDIA.ordinal || type == MediaType.SINGLE_VIDEO.ordinal) {
            mediaViewModel.addMedia(media)
            filterAndValidateImages()
        } else if (type == MediaType.MATTING_PIC.ordinal) {
            showLoading()
            File(cacheDir, "temp.png")
            returnPicture(media)
            return
        } else {
            // Multi modes: with aiProfile off the item is added at once; with it on, the item is
            // added only when compressMedia emits a non-empty path.
            showLoading()
            val file = File(cacheDir, "temp.png")
            if (aiProfile) {
                // The face check finishes after the lines at the end of this method have run, so
                // the button state is updated again in the subscriber.
                Observable.create<String> { emitter ->
                    compressMedia(media, file, emitter)
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ path ->
                        // 检测到人脸并保存成功后才加入已选列表
                        if (!path.isNullOrEmpty()) {
                            mediaViewModel.addMedia(media)
                            updateNextButtonState()
                        }
                        hideLoading()
                    }, { error ->
                        hideLoading()
                    }, {

                    })

            }else{
                mediaViewModel.addMedia(media)
                hideLoading()
            }

        }

        Log.e("TAG", "addMedia: ${mediaViewModel.getData().value?.size}")
        updateNextButtonState()
    }

    /**
     * 过滤出已选图片并校验，完成后返回结果
     */
    private fun filterAndValidateImages() {
        // In the avatar mode the first pass only uploads and returns; uploadForAvatar sets
        // avatarUrls and calls back in, so the second pass builds the result. If an upload fails,
        // avatarUrls stays null and Next retries the upload.
        if (type == MediaType.MULTI_PIC_FOR_AVATAR.ordinal && avatarUrls == null) {
            uploadForAvatar()
            return
        }
        Log.e("TAG", "addMedia:33 ")
        showLoading()
        val allData = mediaViewModel.getData().value
        // Only images enter the chain, but the result carries the full selected list; each image
        // maps to true, so the chain completes after all of them, and at once when there are no
        // images.
        val images = allData?.filter { MimeTypeUtils.isImage(it.mimeType) }
        Observable.fromIterable(images!!)
            .concatMap { Observable.just(true) }
            .map {
                if (!it) {
                    throw Exception("ValidImage")
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, { throwable ->
                Log.e("TAG", "addMedia:44 ")
                hideLoading()
                ActivityHelper.showTip(throwable.localizedMessage ?: "")
            }, {
                Log.e("TAG", "addMedia:55 ")
                hideLoading()

                // Result: the whole selection under "extra_result_media", the avatar URL JSON
                // under "100001" when set, and the first item's path under "keyCutoutPath".
                val intent = Intent().apply {
                    putParcelableArrayListExtra(
                        "extra_result_media",
                        ArrayList(mediaViewModel.getData().value!!)
                    )
                    avatarUrls?.let { putExtra("100001", it) }
                    mediaViewModel.getData().value?.firstOrNull()?.path?.let { putExtra("keyCutoutPath", it) }
                }
                setResult(RESULT_OK, intent)
                finish()
            })
    }

    private fun addFragment(fragmentManager: FragmentManager, fragment: Fragment, tag: String) {
        // Adds into R.id.container under a tag; callers check that tag with findFragmentByTag
        // before adding.
        fragmentManager.beginTransaction().add(R.id.container, fragment, tag).commit()
    }

    /**
     * 隐藏其他列表fragment，只显示指定fragment
     */
    private fun showFragmentOnly(fragment: Fragment) {
        // Hides all three list fragments and shows the given one in one transaction; the material
        // fragment is shown this way too.
        val fragmentManager: FragmentManager = supportFragmentManager
        fragmentManager.beginTransaction()
            .hide(videoFragment)
            .hide(pictureFragment)
            .hide(allFragment)
            .show(fragment)
            .commit()
    }

    private fun showFragment(fragment: Fragment) {
        val fragmentManager: FragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().show(fragment).commit()
    }

    private fun hideFragment(fragment: Fragment) {
        val fragmentManager: FragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().hide(fragment).commit()
    }

    /**
     * Uses the same thresholds as the Next handler, 5 in AI mode and 2 otherwise; for example, 4
     * photos in AI mode leave the button disabled.
     */
    private fun updateNextButtonState() {
        val minCount = if (aiProfile) 5 else 2
        val btnNext: Button = binding.viewPhotoSelected.btnNext
        btnNext.isEnabled = (mediaViewModel.getData().value?.size ?: 0) >= minCount
    }

    /**
     * Pager modes show tabs and pager; MULTI_MEDIA also shows the strip, while SINGLE_MEDIA hides
     * it because one pick finishes the screen.
     */
    private fun showMultiMediaViews() {
        binding.tabContainer.visibility = View.VISIBLE
        binding.viewPhotoSelected.root.visibility = View.VISIBLE
        binding.viewPager.visibility = View.VISIBLE
    }

    /**
     * Multi-photo modes show only the strip; the picture fragment sits in the container instead of
     * the pager.
     */
    private fun showMultiPicViews() {
        binding.tabContainer.visibility = View.GONE
        binding.viewPhotoSelected.root.visibility = View.VISIBLE
        binding.viewPager.visibility = View.GONE
    }

    private fun showSingleMediaViews() {
        binding.tabContainer.visibility = View.VISIBLE
        binding.viewPhotoSelected.root.visibility = View.GONE
        binding.viewPager.visibility = View.VISIBLE
    }

    /**
     * The single-item modes hide the tabs, strip and pager; only the container fragment is
     * visible.
     */
    private fun showMattingPicViews() {
        binding.tabContainer.visibility = View.GONE
        binding.viewPhotoSelected.root.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
    }

    private fun showSinglePicViews() {
        binding.tabContainer.visibility = View.GONE
        binding.viewPhotoSelected.root.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
    }

    private fun showSingleVideoViews() {
        binding.tabContainer.visibility = View.GONE
        binding.viewPhotoSelected.root.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
    }

    /**
     * 按选择类型添加对应的列表fragment并显示
     */
    private fun initMediaFragments() {
        val fragmentManager: FragmentManager = supportFragmentManager
        // Each single-kind mode attaches just the fragment that matches its media and makes it
        // current; the else branch attaches all three and makes allFragment current.
        when (type) {
            MediaType.SINGLE_PIC.ordinal -> {
                if (fragmentManager.findFragmentByTag("TagPicture") == null) {
                    addFragment(fragmentManager, pictureFragment, "TagPicture")
                }
                currentFragment = pictureFragment
                showFragmentOnly(pictureFragment)
            }

            MediaType.MULTI_PIC.ordinal -> {
                if (fragmentManager.findFragmentByTag("TagPicture") == null) {
                    addFragment(fragmentManager, pictureFragment, "TagPicture")
                }
                currentFragment = pictureFragment
                showFragmentOnly(pictureFragment)
            }

            MediaType.MULTI_PIC_FOR_AVATAR.ordinal -> {
                if (fragmentManager.findFragmentByTag("TagPicture") == null) {
                    addFragment(fragmentManager, pictureFragment, "TagPicture")
                }
                currentFragment = pictureFragment
                showFragmentOnly(pictureFragment)
            }

            MediaType.SINGLE_VIDEO.ordinal -> {
                if (fragmentManager.findFragmentByTag("TagVideo") == null) {
                    addFragment(fragmentManager, videoFragment, "TagVideo")
                }
                currentFragment = videoFragment
                showFragmentOnly(videoFragment)
            }

            MediaType.MATTING_PIC.ordinal -> {
                if (fragmentManager.findFragmentByTag("TagPicture") == null) {
                    addFragment(fragmentManager, pictureFragment, "TagPicture")
                }
                currentFragment = pictureFragment
                showFragmentOnly(pictureFragment)
            }

            else -> {
                if (fragmentManager.findFragmentByTag("TagAll") == null) {
                    addFragment(fragmentManager, allFragment, "TagAll")
                }
                if (fragmentManager.findFragmentByTag("TagVideo") == null) {
                    addFragment(fragmentManager, videoFragment, "TagVideo")
                }
                if (fragmentManager.findFragmentByTag("TagPicture") == null) {
                    addFragment(fragmentManager, pictureFragment, "TagPicture")
                }
                currentFragment = allFragment
                showFragmentOnly(allFragment)
            }
        }
    }

    private fun initMaterialFragment() {
        // Shows the material tab and attaches its fragment once, found by tag on later folder
        // changes.
        binding.tvMaterial.visibility = View.VISIBLE
        val fragmentManager: FragmentManager = supportFragmentManager
        if (fragmentManager.findFragmentByTag("TagMaterial") == null) {
            addFragment(fragmentManager, materialFragment, "TagMaterial")
        }
    }

    private fun updateFolderViews() {
        // Runs on every folder change; an ordinal that matches no branch leaves views and
        // fragments as they are.
        when (type) {
            MediaType.MATTING_PIC.ordinal -> {
                showMattingPicViews()
                initMediaFragments()
            }

            MediaType.SINGLE_PIC.ordinal -> {
                showSinglePicViews()
                initMediaFragments()
            }

            MediaType.SINGLE_VIDEO.ordinal -> {
                showSingleVideoViews()
                initMediaFragments()
            }

            MediaType.SINGLE_MEDIA.ordinal -> {
                showSingleMediaViews()
                initViewPager()
                initMaterialFragment()
            }

            MediaType.MULTI_PIC.ordinal -> {
                showMultiPicViews()
                initMediaFragments()
            }

            // portrait: the avatar callers' mode picks photos like MULTI_PIC
            MediaType.MULTI_PIC_FOR_AVATAR.ordinal -> {
                showMultiPicViews()
                initMediaFragments()
            }

            MediaType.MULTI_MEDIA.ordinal -> {
                showMultiMediaViews()
                initViewPager()
                initMaterialFragment()
            }
        }
    }

    private fun initViewPager() {
        val viewPager: ViewPager = binding.viewPager
        val titles = mutableListOf(
            getString(R.string.media_all),
            getString(R.string.media_pic),
            getString(R.string.media_video)
        )
        // Builds a new adapter on each call, so a folder change in pager modes rebuilds the pages
        // and goes back to the first tab.
        viewPager.adapter = MediaPagerAdapter(fragments, titles, supportFragmentManager)
        binding.viewPager.setCurrentItem(0, false)
        binding.tabIndicator.setViewPager(binding.viewPager)
    }

    // portrait: the results of the MATTING_PIC and MULTI_PIC_FOR_AVATAR modes
    private var avatarUrls: String? = null

    /** MATTING_PIC: the picked image, upright and at most 2000 px, as a PNG under "keyCutoutPath" (no cutout engine here). */
    private fun returnPicture(media: LocalMedia) {
        // The nanoTime in the name keeps repeated picks from overwriting each other.
        val out = File(StoragePaths.getImageDir(), "pick_" + System.nanoTime() + ".png")
        // Treats media.path as a file path wrapped with Uri.fromFile, where compressMedia parses
        // it as a URI; a null path becomes an empty file path.
        BitmapLoadUtils.decodeBitmapInBackground(this, Uri.fromFile(File(media.path ?: "")), Uri.fromFile(out), 2000, 2000,
            object : BitmapLoadCallback {
                override fun onBitmapLoaded(bitmap: Bitmap, exifInfo: ExifInfo, imageInputPath: String, imageOutputPath: String?) {
                    BitmapUtils.saveBitmap(bitmap, out)
                    hideLoading()
                    setResult(RESULT_OK, Intent().putExtra("keyCutoutPath", out.absolutePath)
                        .putParcelableArrayListExtra("extra_result_media", arrayListOf(media)))
                    finish()
                }

                // On failure only a message is shown, and the screen stays open so another photo
                // can be picked.
                override fun onFailure(bitmapWorkerException: Exception) {
                    hideLoading()
                    ActivityHelper.showMessage(bitmapWorkerException.localizedMessage ?: "")
                }
            })
    }

    /** MULTI_PIC_FOR_AVATAR: uploads the picked photos (token + OSS form) and returns their URLs as a JSON array under "100001". */
    private fun uploadForAvatar() {
        // Items without a path are dropped; the rest upload one at a time in order, each with its
        // own token, and toList gathers the URLs, so 3 photos give a 3-item list in selection
        // order.
        val paths = mediaViewModel.getData().value.orEmpty().mapNotNull { it.path }
        showLoading()
        Observable.fromIterable(paths)
            .concatMap { path ->
                ApiClient.getService().getToken(LinkedHashMap())
                    .flatMap { OssUploader.uploadImage(path, it.data!!.token) }
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ urls ->
                hideLoading()
                // Any empty URL counts as a failed upload, and then avatarUrls stays null so
                // nothing is returned.
                if (urls.any { it.isEmpty() }) {
                    ActivityHelper.showMessage(getString(R.string.portray_upload_failed))
                } else {
                    // Stores the URLs as a JSON array, then calls filterAndValidateImages again,
                    // which now skips the upload and builds the result.
                    avatarUrls = Gson().toJson(urls)
                    filterAndValidateImages()
                }
            }, { error ->
                hideLoading()
                ActivityHelper.showMessage(error.localizedMessage ?: "")
            })
    }
}
