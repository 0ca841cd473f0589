/*
 * Shows the generated avatar images of one pack order in a two-column staggered grid and lets the
 * user preview them and save them to the album. The order, a style id and a title arrive as intent
 * extras written by start. onCreate flattens the order into wrappers with buildResultWrappers and
 * hands them to the adapter. An editMode LiveData in the view model (0 browse, 1 select) drives
 * the layout: its observer clears the selection and swaps the next button for the edit bar. Saving
 * runs downloads and album writes on the RxJava io scheduler and handles results on the main
 * thread, with the loading view shown before and hidden after.
 */
package com.tallerex.kepai.activity.avatarpackresult

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.AvatarPackOrder
import com.tallerex.kepai.models.AvatarResultWrapper

import adapters.AvatarPackResultAdapter

import app.media.BitmapSaver.saveImageToAlbum

import avatarpack.AvatarPackResultViewModel
import avatarpack.handlePermissionsResult
import avatarpack.saveToAlbumWithPermissionCheck

import com.tallerex.kepai.activity.BaseActivity as BaseVbActivity

import databinding.ActivityAvatarPackResultBinding
import databinding.DialogAvatarPreviewBinding

import app.download.VideoDownloader as DownloadHelper

import hi.applicationViewModels
import hi.ActivityHelper.openRatePage
import hi.ActivityHelper.runIfAlive
import hi.ActivityHelper.showRateDialog
import hi.showToast

import app.storage.FileManager as FileUtils

import java.io.File

import me.jessyan.autosize.AutoSizeCompat

import app.prefs.SharedPrefsStore as AppPrefs
import app.prefs.setSaveCount

import viewmodel.AppConfigViewModel as AppViewModel

class AvatarPackResultActivity : BaseVbActivity<ActivityAvatarPackResultBinding>() {


    /**
     * Set from the intent in onCreate; the lazy adapter below dereferences it with !! on first
     * access, which onCreate makes only after this and stateViewModel are assigned.
     */
    var order: AvatarPackOrder? = null
    var stateViewModel: AppViewModel? = null
    val adapter: AvatarPackResultAdapter by lazy {
        AvatarPackResultAdapter(stateViewModel, order!!)
    }

    companion object {
        /**
         * Extra keys shared by start, which writes them, and onCreate, which reads them back.
         */
        val KEY_ORDER = "key_order"
        val KEY_STYLE = "key_style"
        val KEY_NAME = "key_name"

        // avatar: the call forms of PurchaseAvatarActivity
        fun getOrderKey(): String = KEY_ORDER
        fun getNameKey(): String = KEY_NAME
        /**
         * The style argument decides whether the screen lists one style's images or all styles
         * with headers; see buildResultWrappers.
         */
        fun start(context: Context, packOrder: AvatarPackOrder, style: Int, name: String) {
            val intent = Intent(context, AvatarPackResultActivity::class.java).apply {
                putExtra(KEY_ORDER, packOrder)
                putExtra(KEY_STYLE, style)
                putExtra(KEY_NAME, name)
            }
            context.startActivity(intent)
        }
    }


    /**
     * Stays -1 when the extra is missing, and buildResultWrappers treats any value of 0 or below
     * as "all styles".
     */
    var styleId: Int = -1
    var name: String = ""
    override fun inflateBinding(): ActivityAvatarPackResultBinding {
        return ActivityAvatarPackResultBinding.inflate(layoutInflater)
    }

    override
    /**
     * On the main thread each resource lookup reapplies AutoSize density scaling with the 778
     * design size; on other threads the resources are returned without conversion.
     */
    fun getResources(): Resources {
        val res = super.getResources()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778f, this.isBaseOnWidth())
        }
        return res
    }

    /**
     * Must match the 778 used in getResources so both scaling paths agree.
     */
    override fun getSizeInDp(): Float {
        return 778f
    }

    val resultViewModel: AvatarPackResultViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish reports true, none of the views, listeners or observers below are set
        // up.
        if (shouldFinish()) return
        stateViewModel = applicationViewModels<AppViewModel>().value

        // Browse mode is set before the observer exists; LiveData delivers this latest value once
        // the observer at the end of onCreate becomes active, which applies the browse layout.
        resultViewModel.editMode.value = 0
        order = intent.getSerializableExtra(KEY_ORDER) as? AvatarPackOrder
        styleId = intent.getIntExtra(KEY_STYLE, -1)
        name = intent.getStringExtra(KEY_NAME) ?: ""
        // With no order in the intent, dataList is null and no data is handed to the adapter.
        val dataList = order?.run {
            buildResultWrappers(this)
        }

        dataList?.run {
            adapter.setDatas(this)
        }

        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.adapter = adapter.apply {
            // In edit mode a tap only refreshes the count in the save label from
            // adapter.selectedList; in browse mode it opens the full-size preview.
            setOnItemClickListener { it ->
                val isEditMode = resultViewModel.editMode.value == 1
                if (isEditMode) {
                    binding.tvSaveEditMode.text =
                        "${getString(R.string.save_photo)} (${this@AvatarPackResultActivity.adapter.selectedList.size})"
                } else {
                    showPreviewDialog(this@AvatarPackResultActivity, it)
                }
            }
        }

        // Every button here is disabled for 500 ms after a tap so a quick double tap cannot fire
        // the action twice.
        binding.ivBack.setOnClickListener {
            it.isClickable = false
            onBackPressed()
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        // Only the LiveData value is changed here; the observer performs the actual layout switch.
        binding.llNext.setOnClickListener {
            it.isClickable = false
            resultViewModel.editMode.value = 1
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }
        binding.tvCancelEdit.setOnClickListener {
            it.isClickable = false
            resultViewModel.editMode.value = 0
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }
        // Items with a null url are dropped, so 3 selected items with one null url give 2
        // downloads and a save count of 2.
        binding.tvSaveEditMode.setOnClickListener {
            it.isClickable = false
            adapter.selectedList.flatMap { item -> listOfNotNull(item.url) }.let { imgs ->
                AppPrefs.setSaveCount(imgs.size)

                // Cleared by any single save that returns false, and read only in the completion
                // handler.
                var allSaved = true
                showLoading()
                // Each url is downloaded into the cache file, then the path the download emits is
                // passed to saveImageToAlbum, whose Boolean reaches onNext.
                io.reactivex.Observable.fromIterable(imgs)
                    .flatMap { url ->
                        val path = FileUtils.getCacheFilePath("tempSaveImage.png")
                        DownloadHelper().downloadFile(url, File(path))
                    }
                    .map { path ->
                        saveImageToAlbum(this, path)
                    }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        { saved -> if (!saved) allSaved = false },
                        {
                            // On error the edit mode is left unchanged, so the selection stays on
                            // screen.
                            hideLoading()
                            showSaveFailed()
                        },
                        {
                            // Returning to 0 triggers the editMode observer, which clears the
                            // selection and restores the browse layout. On error the loading
                            // view is hidden and the failure shown.
                            resultViewModel.editMode.value = 0
                            hideLoading()
                            if (allSaved) {
                                showToast(getString(R.string.save_to_album_sucess))
                            } else {
                                showSaveFailed()
                            }
                        }
                    )
            }
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }
        // The title is shown only when an order was parsed from the intent.
        if (order != null) {
            binding.tvTitle.text = name
        }

        // Every change clears the selection, so entering or leaving edit mode always starts from
        // zero selected items; notifyDataSetChanged then redraws every cell in the new mode.
        resultViewModel.editMode.observe(this) {
            //toggle model
            adapter.selectedList.clear()
            if (it == 0) {
                updateEditMode(false)
            } else {
                adapter.setEditMode(true)
                updateEditMode(true)
            }
            adapter.notifyDataSetChanged()

        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routes results to the handler paired with saveToAlbumWithPermissionCheck, which the
        // preview dialog uses below Android 13.
        handlePermissionsResult(this, requestCode, grantResults)
    }

    fun showSaveFailed() {
        showToast(getString(R.string.save_to_album_failed))
    }


    /**
     * Builds a new dialog on each call, closable by the back key or a touch outside; its save
     * button works on the single avatar passed in.
     */
    fun showPreviewDialog(context: Context, avatar: AvatarResultWrapper) {

        val dialog = Dialog(context, R.style.BaseDialog)
        val binding = DialogAvatarPreviewBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(binding.root)
        val point = Point()// 获得手机屏幕大小
        dialog.window?.windowManager?.defaultDisplay?.getSize(point)


        // 设置窗体进入动画
        dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)

        dialog.setCancelable(true)// 设置点击窗体外或手机返回键是否关闭窗体
        dialog.setCanceledOnTouchOutside(true)
        dialog.create()
        dialog.show()
        // The image is loaded with Glide only through runIfAlive, which is handed this activity.
        runIfAlive(this) {
            Glide.with(binding.ivImage)
                .load(avatar.url).into(binding.ivImage)
        }
        binding.ivClose.setOnClickListener {
            it.isClickable = false
            dialog.dismiss()
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }
        binding.tvSave.setOnClickListener {
            it.isClickable = false
            // On Android 13 and later the save starts directly; earlier versions go through the
            // generated permission check first.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                saveToAlbum(avatar)
            } else {
                saveToAlbumWithPermissionCheck(this, avatar)
            }
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

    }

    /**
     * The source emits one empty string and never completes, so flatMap always takes the download
     * branch and the empty onComplete handler is not reached; a null url is passed to download as
     * an empty string.
     */
    fun saveToAlbum(avatar: AvatarResultWrapper){
        val file = FileUtils.getCacheFilePath("tempSaveImage.png")
        showLoading()
        // An empty item means the image still has to be downloaded
        io.reactivex.Observable.create<String> { emitter ->
            emitter.onNext("")
        }.flatMap {
            if (it.isEmpty()) {
                DownloadHelper().download(avatar.url ?: "", File(file))
            } else {
                io.reactivex.Observable.just(it)
            }
        }.map { path ->
            saveImageToAlbum(this, path)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { saved ->
                    if (saved) {
                        // After a successful save the rating dialog is shown, and only a rating of
                        // 5 opens the rate page.
                        showToast(getString(R.string.save_to_album_sucess))
                        showRateDialog(this) {
                            if (it == 5) {
                                openRatePage(this)
                            }
                        }
                    } else {
                        showToast(getString(R.string.save_to_album_failed))
                    }
                    // Runs after the toast in both the success and failure branches.
                    hideLoading()
                },
                { e ->
                    Log.e("TAG", "saveToAlbum:${e.localizedMessage} ")
                    hideLoading()
                    showSaveFailed()
                },
                {}
            )

    }
    /**
     * Switches between the next button and the edit bar and refreshes the label, e.g. "save_photo
     * (0)" right after the observer has cleared the selection.
     */
    fun updateEditMode(isOpened: Boolean) {
        if (isOpened) {
            binding.llNext.visibility = View.GONE
            binding.llEditMode.visibility = View.VISIBLE
            adapter.setEditMode(true)
        } else {
            binding.llNext.visibility = View.VISIBLE
            binding.llEditMode.visibility = View.GONE
            adapter.setEditMode(false)
        }
        binding.tvSaveEditMode.text =
            "${getString(R.string.save_photo)} (${adapter.selectedList.size})"
    }

    // Without a selected style, each style gets a header item (type 1) followed by its images
    fun buildResultWrappers(order: AvatarPackOrder): MutableList<AvatarResultWrapper> {
        val dataList = mutableListOf<AvatarResultWrapper>()
        // With a style id such as 3, only the result whose style_id is 3 is used and each of its
        // urls becomes a type 0 item; if no result matches, the list is empty.
        if (styleId > 0) {
            val imgs = order.result?.find {
                it.style_id == styleId
            }?.decryptedUrl?.map {
                AvatarResultWrapper(
                    it,
                    0,
                    styleId
                )
            }
            imgs?.run {
                dataList.addAll(this)
            }
        } else {
            // For two styles holding 2 and 3 images the list has 7 entries: header, 2 images,
            // header, 3 images, each image carrying its style id.
            order.result?.forEach {
                val styleId = it.style_id
                dataList.add(AvatarResultWrapper("", 1, styleId))
                val imgs = it.decryptedUrl?.map {
                    AvatarResultWrapper(
                        it,
                        0,
                        styleId
                    )
                }
                imgs?.run {
                    dataList.addAll(this)
                }
            }
        }
        return dataList
    }


}
