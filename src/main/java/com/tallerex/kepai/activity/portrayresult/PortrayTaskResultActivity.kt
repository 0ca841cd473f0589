/*
 * Shows a task's result images in a two-column staggered grid and lets the user switch into a
 * selection mode to save chosen images to the gallery. The launching intent carries the task model
 * and a title. The adapter receives the task, and its click callback either opens a preview at the
 * clicked URL's index or refreshes the save counter. The view model's selectionMode LiveData (0
 * browsing, anything else selecting) is the single switch: the edit button toggles it, and its
 * observer clears the selection, updates the edit bar and redraws the grid. Saving runs on an IO
 * scheduler, and a completed save sets the mode back to 0.
 */
package com.tallerex.kepai.activity.portrayresult

import adapters.PortrayTaskAdapter
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.activity.previewportraytask.PreviewPortrayTaskActivity
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.PortrayResultTaskModel
import viewmodel.AppConfigViewModel
import databinding.ActivityPortrayTaskResultBinding
import hi.ActivityHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.download.VideoDownloader as ImageSaver
import java.io.File
import me.jessyan.autosize.AutoSizeCompat
import app.media.BitmapSaver as MediaSaver
import portray.PermissionHelper
import portray.PortrayTaskViewModel
import app.storage.FileManager as StoragePaths

class PortrayTaskResultActivity : BaseActivity<ActivityPortrayTaskResultBinding>() {
    private lateinit var sharedViewModel: AppConfigViewModel
    val adapter: PortrayTaskAdapter by lazy {
        PortrayTaskAdapter()
    }
    var task: PortrayResultTaskModel? = null
    val taskViewModel:PortrayTaskViewModel by viewModels()
    var taskName: String = ""

    /**
     * Keep this in step with the 778F passed to AutoSizeCompat in getResources.
     */
    override fun getSizeInDp(): Float {
        return 778F
    }

    override fun inflateBinding(): ActivityPortrayTaskResultBinding {
        return ActivityPortrayTaskResultBinding.inflate(layoutInflater)
    }

    /**
     * Re-applies the AutoSize density conversion on each resource lookup made from the main
     * thread. Lookups from other threads return the resources without that conversion.
     */
    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778F, isBaseOnWidth())
        }
        return resources
    }

    /**
     * Keeps the edit bar visibility, the edit icon's selected state and the adapter flag in step
     * with the mode, then rewrites the save label with the selection count appended, such as "
     * (3)". INVISIBLE keeps the bar's layout space.
     */
    fun setSelectionMode(isSelectionMode: Boolean) {
        if (isSelectionMode){
            binding.editBar.visibility = View.VISIBLE
            adapter.isSelectionMode = true
            binding.ivEdit.setSelected(true)
        }
        else{
            binding.editBar.visibility = View.INVISIBLE
            binding.ivEdit.setSelected(false)
            adapter.isSelectionMode = false
        }
        binding.tvSaveEditMode.text = getString(R.string.save_photo) + " (${adapter.selectedUrls?.size.toString()})"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any view wiring when shouldFinish() is true.
        if (shouldFinish()) return
        sharedViewModel = ViewModelLazy(
            AppConfigViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory }
        ).value
        // selection mode: 0 = browsing, 1 = selecting images to save
        taskViewModel.selectionMode.value = 0
        // A missing extra, or one of another type, leaves task null, so the adapter gets no task
        // and the title is not set.
        task = intent.getSerializableExtra(ORDER_KEY) as? PortrayResultTaskModel
        taskName = intent.getStringExtra(NAME_KEY) ?: ""

        task?.let {
            adapter.task = it
        }
        binding.recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.apply {
            adapter = this@PortrayTaskResultActivity.adapter.apply {
                // In selection mode a click only refreshes the save counter from selectedUrls.
                // Otherwise it opens the preview at the clicked URL's position. indexOf gives -1
                // for a URL not in the list, and index stays 0 when the adapter's task or urls is
                // null.
                onItemClick = { clickedUrl ->
                    val mode = taskViewModel.selectionMode.value
                            if (mode == 1){
                                binding.tvSaveEditMode.setText(getString(R.string.save_photo) +" ("+this@PortrayTaskResultActivity.adapter.selectedUrls.size.toString()+")")
                            } else {
                                this@PortrayTaskResultActivity.task?.let{
                                    var index = 0
                                    this@PortrayTaskResultActivity.adapter.task?.urls?.let{
                                        index = it.indexOf(clickedUrl)
                                    }
                                    PreviewPortrayTaskActivity.start(this@PortrayTaskResultActivity,it,index)
                                }
                            }
                        }
            }
        }
        binding.ivBack.apply {
            setOnClickListener{
                // The button is disabled for 500 ms so repeated taps within that time are ignored.
                isClickable = false
                onBackPressed()
                postDelayed({isClickable = true},500)
            }
        }
        binding.ivEdit.apply {
            setOnClickListener{
                isClickable = false
                // Any nonzero mode goes back to 0, so this toggle only writes 0 or 1. The observer
                // below applies the change to the views.
                val mode = taskViewModel.selectionMode.value
                if (mode != 0){
                    taskViewModel.selectionMode.value = 0
                } else {
                    taskViewModel.selectionMode.value = 1
                }
                postDelayed({isClickable = true},500)
            }

        }


        binding.tvSaveEditMode.apply {
            setOnClickListener{
                isClickable = false
                if (adapter.selectedUrls != null){
                    // On Android 13 and later, saving starts right away. On older versions the
                    // request goes through PermissionHelper, and its result comes back in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        saveAllImages()
                    } else {
                        PermissionHelper.requestSaveImages(this@PortrayTaskResultActivity)
                    }
                }
                postDelayed({isClickable = true},500)
            }

        }


        if (task != null){
            binding.tvTitle.setText(taskName)
        }

        // Each mode change, including the initial 0 set above (LiveData delivers the latest value
        // to a new observer), first clears the selection. Entering or leaving selection mode
        // therefore starts with nothing selected. notifyDataSetChanged redraws every cell for the
        // new mode.
        taskViewModel.selectionMode.observe(this) { mode ->
            adapter.selectedUrls?.clear()
            when (mode) {
                0 -> {
                    setSelectionMode(false)
                }
                else -> {
                    adapter.isSelectionMode = true
                    setSelectionMode(true)
                }
            }
            adapter.notifyDataSetChanged()
        }

    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant result to PermissionHelper together with this activity.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Each URL is downloaded to the same tempSaveImage.png path, and the emitted path is then
     * copied into the gallery. An error in any item ends the whole stream with the error toast and
     * leaves selection mode on. An empty selection completes at once and still shows the success
     * toast.
     */
    fun saveAllImages() {
        adapter.selectedUrls?.let { urls ->
            showLoading()
            // download each selected image to a temp file, then copy it into the gallery
            Observable.fromIterable(urls)
                .flatMap { url ->
                    val tempFile = File(StoragePaths.getFilePath("tempSaveImage.png"))
                    ImageSaver().download(url, tempFile)
                }
                .map { path -> MediaSaver.saveImageToGallery(this@PortrayTaskResultActivity, path) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { },
                    {
                        hideLoading()
                        showSaveError()
                    },
                    {
                        // Resetting the mode triggers the observer, which clears selectedUrls and
                        // hides the edit bar.
                        taskViewModel.selectionMode.value = 0
                        hideLoading()
                        val txt = getString(R.string.saved_in_your_photos)
                        ActivityHelper.showToast(txt)
                    }
                )
        }
    }

    fun showSaveError(){
        val txt = getString(R.string.picture_save_error)
        ActivityHelper.showToast(txt)
    }

    companion object {
        /**
         * These extra keys are shared by launch and onCreate, so renaming either one stops
         * onCreate from reading the task and title.
         */
        val ORDER_KEY = "key_order"
        val NAME_KEY = "key_name"

        /** PortrayCenter's call form of [launch]. */
        fun start(context: Context, packOrder: PortrayResultTaskModel, name: String) = launch(context, packOrder, name)

        /**
         * The task model is put in as a Serializable extra, matching the getSerializableExtra call
         * in onCreate.
         */
        fun launch(context: Context, packOrder: PortrayResultTaskModel,name:String) {
            val intent = Intent(context, PortrayTaskResultActivity::class.java)
            intent.putExtra(ORDER_KEY, packOrder)
            intent.putExtra(NAME_KEY, name)
            context.startActivity(intent)
        }
    }
}
