/*
 * Shows the styles of one category, picked by an id in the launching intent, in a two-column
 * staggered grid, and turns a tapped style plus a chosen photo into a processing task. Category
 * data arrives through the config view model's LiveData and fills both the adapter and the title.
 * A tap checks VIP access, remembers the style, then opens the single-picture picker or, when a
 * task is already running, offers its progress instead. The picked photo returns through
 * onActivityResult, where it is decoded in the background, scaled, normalized, saved to a cache
 * file and passed to TaskManager with the remembered style.
 */
package com.tallerex.kepai.activity.animestyle

import adapter.StyleAdapter
import app.common.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tallerex.kepai.activity.BaseActivity
import com.yalantis.ucrop.callback.BitmapLoadCallback as ImageProcessCallback
import com.blankj.utilcode.util.FileUtils
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity as MediaSelectActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.customviews.FixedStaggerLayoutManager
import com.tallerex.kepai.models.AnimeStyleModel
import databinding.ActivityAnimeStyleBinding
import com.yalantis.ucrop.util.BitmapLoadUtils as ImageProcessor
import com.yalantis.ucrop.model.ExifInfo
import hi.ActivityHelper
import app.media.BitmapSaver as ImageWriter
import kb.LocalMedia as MediaItem
import cg.MediaType
import app.storage.FileManager as OutputFileHelper
import task.TaskManager
import task.TaskState
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.SharedPrefsStore as UserSessionStore
import viewmodel.AppConfigViewModel

class AnimeStyleActivity : BaseActivity<ActivityAnimeStyleBinding>() {

    companion object {

        private const val PICK_REQUEST_CODE = 10001
        private const val CATE_ID_KEY = "key_cate_id"

        /**
         * Gives callers the extra name that start writes and readCateIdFromIntent reads, so both
         * sides use the same key.
         */
        fun getCateIdKey(): String {
            return CATE_ID_KEY
        }

        fun start(context: Context, cateId: String) {
            val intent = Intent(context, AnimeStyleActivity::class.java)
            intent.putExtra(getCateIdKey(), cateId)
            context.startActivity(intent)
        }
    }

    lateinit var mainViewModel: AppConfigViewModel
    /**
     * Becomes null when the intent has no extra; the lookups below then match only a category
     * whose cate_id is also null.
     */
    var cateId: String? = ""
    var adapter: StyleAdapter? = null
    /**
     * Set on each allowed tap and read later in onActivityResult, so it carries the style across
     * the trip to the picker.
     */
    var selectedModel: AnimeStyleModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here leaves the lateinit mainViewModel unset, so nothing after this point may
        // run in that case.
        if (shouldFinish()) return
        mainViewModel = viewModels<AppConfigViewModel>().value
        readCateIdFromIntent()
        setupViews()
    }

    fun readCateIdFromIntent() {
        cateId = intent.getStringExtra(CATE_ID_KEY)
        // LiveData delivers only once the activity is at least started, which is after setupViews
        // has created the adapter. If no category matches, the items stay unchanged and the title
        // becomes null.
        mainViewModel.animeCategoryData().observe(this) { categoryResponse ->
            val curCateModel =
                categoryResponse.cate_list?.firstOrNull { it.cate_id == cateId }
            curCateModel?.items?.let { adapter?.datas = it }
            binding.tvTitle.text = categoryResponse.cate_list
                ?.firstOrNull { it.cate_id == cateId }
                ?.name
        }
    }

    fun setupViews() {
        adapter = StyleAdapter()
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { model ->
            Analytics.logStyleClick(model.pname_chs ?: "")
            // A null vip counts as 0, so the style is free; with vip = 1 and a non-VIP user, the
            // purchase screen opens and selectedModel keeps its old value.
            if ((model.vip ?: 0) > 0 && !UserSession.isVip(UserSessionStore)) {
                PurchaseActivity.start(this@AnimeStyleActivity, "StyleImage", "")
                return@setOnItemClickListener
            }
            selectedModel = model
            // A new photo is only requested when no task is running, so two tasks are never
            // started from this screen.
            if (TaskManager.currentState() == TaskState.IDLE) {
                openMediaSelector()
            } else {
                showTaskDialog()
            }
        }
        binding.recyclerView.layoutManager =
            FixedStaggerLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.ivBack.let { view ->
            view.setOnClickListener {
                // Ignore repeated taps until the delay has passed
                view.isClickable = false
                onBackPressed()
                view.postDelayed({
                    view.isClickable = true
                }, 500)
            }
        }
    }

    fun showTaskDialog() {
        ActivityHelper.showConfirmDialog(
            this,
            getString(R.string.change_face_later),
            getString(R.string.one_task_is_processing),
            getString(R.string.cancel),
            getString(R.string.change_face_task_check)
        ) {
            // Passed to the dialog helper as its action; it opens the progress screen of the task
            // already running.
            TaskManager.openTaskProgress(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != PICK_REQUEST_CODE) {
            return
        }
        // Only the first picked item is used; a missing or empty list does nothing and shows no
        // loading state.
        data?.getParcelableArrayListExtra<MediaItem>(RenderActivity.getMediaListKey())
            ?.getOrNull(0)
            ?.let { item ->
                showLoading()
                // Temporary target for the decoder; it is deleted as soon as the bitmap has
                // loaded.
                val inputCacheFile = OutputFileHelper.createCacheFile()
                ImageProcessor.decodeBitmapInBackground(
                    CommonApplication.getContext(),
                    Uri.parse(item.path),
                    Uri.fromFile(inputCacheFile),
                    10244,
                    10244,
                    object : ImageProcessCallback {
                        override fun onBitmapLoaded(bitmap: Bitmap, exifInfo: ExifInfo, imageInputPath: String, extra: String?) {
                            FileUtils.delete(inputCacheFile)
                            // The template gets the width and height of the final bitmap, so they
                            // match the file that is saved next.
                            val sampleBitmap = ActivityHelper.scaleToMaxSize(1024, bitmap)
                            val rotatedBitmap = ActivityHelper.normalizeBitmap(sampleBitmap)
                            val outFile = OutputFileHelper.createCacheFile()
                            ImageWriter.saveBitmap(rotatedBitmap, outFile)
                            selectedModel?.let { model ->
                                TaskManager.startTask(
                                    this@AnimeStyleActivity,
                                    TaskManager.createTemplateModel(
                                        model,
                                        rotatedBitmap.width,
                                        rotatedBitmap.height
                                    ),
                                    outFile.absolutePath
                                )
                            }
                            // Runs even when selectedModel is null, so the loading state always
                            // ends after a successful load.
                            hideLoading()
                        }

                        override fun onFailure(bitmapWorkerException: Exception) {
                            // On failure no task is started and the loading state is simply
                            // cleared.
                            hideLoading()
                        }
                    }
                )
            }
    }

    /**
     * Asks for exactly one picture, tagged with PICK_REQUEST_CODE so that onActivityResult accepts
     * the result.
     */
    fun openMediaSelector() {
        MediaSelectActivity.startForResult(
            this,
            MediaType.SINGLE_PIC,
            1,
            PICK_REQUEST_CODE,
            false
        )
    }

    override fun inflateBinding(): ActivityAnimeStyleBinding {
        return ActivityAnimeStyleBinding.inflate(layoutInflater)
    }
}
