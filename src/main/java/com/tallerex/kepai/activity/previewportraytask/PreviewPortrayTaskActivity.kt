/*
 * Shows a horizontal, snapping pager of the image URLs in a task model passed through the intent,
 * opening at a given index, and lets the user save the image in view to the photo album. onCreate
 * reads the extras, sets up the scaled layout manager, the adapter and the snap helper. A page
 * listener keeps currentUrl in step with the selected page. The save button reads currentUrl,
 * downloads that image to a temp file on an IO thread, hands the file to the album saver, and
 * reports the result on the main thread. The subscription is kept so that onDestroy can dispose
 * it.
 */
package com.tallerex.kepai.activity.previewportraytask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.postDelayed
import com.blankj.utilcode.util.SizeUtils
import com.leochuan.ScaleLayoutManager
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.PortrayResultTaskModel
import di.PreviewPortrayTaskBinding
import hi.ActivityHelper
import java.io.File
import app.storage.FileManager as StoragePaths
import app.download.VideoDownloader as ImageSaver
import app.media.BitmapSaver as MediaSaver
import com.leochuan.PageSnapHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ug.PortrayPreviewAdapter
import wh.PageChangeListener
import wh.PageScrollListener
import com.tallerex.kepai.activity.BaseActivity

class PreviewPortrayTaskActivity : BaseActivity<PreviewPortrayTaskBinding>() {
    private val snapHelper: PageSnapHelper by lazy { PageSnapHelper() }
    private val adapter: PortrayPreviewAdapter by lazy { PortrayPreviewAdapter() }
    var portrayResult: PortrayResultTaskModel? = null
    var currentUrl: String? = ""
    private var saveDisposable: Disposable? = null

    override fun inflateBinding(): PreviewPortrayTaskBinding {
        return PreviewPortrayTaskBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish() returns true, setup stops here, so no adapter or listeners are
        // attached.
        if (shouldFinish()) return

        val index = intent.getIntExtra(indexKey, 0)
        portrayResult = intent.getSerializableExtra(orderKey) as? PortrayResultTaskModel
        // getOrNull gives null for an out-of-range index or missing urls. For example, index 5
        // with 3 urls leaves currentUrl null.
        currentUrl = portrayResult?.urls?.getOrNull(index)

        val layoutManager = ScaleLayoutManager.Builder(this, SizeUtils.dp2px(8F))
            .setMaxVisibleItemCount(3)
            .setOrientation(0)
            .setMaxAlpha(1F)
            .setMinScale(0.95F)
            .setMoveSpeed(0F)
            .build()
        layoutManager.setSmoothScrollbarEnabled(true)
        viewBinding.recyclerView.layoutManager=layoutManager
        viewBinding.recyclerView.apply {
            adapter = this@PreviewPortrayTaskActivity.adapter.apply {
                setData(portrayResult)
            }
        }

        // This jumps to the requested page without animation, so the pager opens on the chosen
        // image.
        viewBinding.recyclerView.scrollToPosition(index)

        snapHelper.attachToRecyclerView(viewBinding.recyclerView)

        viewBinding.recyclerView.addOnScrollListener(
            PageScrollListener(
                snapHelper,
                object : PageChangeListener {
                    override fun onPageSelected(position: Int) {
                        // This is the only place that updates currentUrl after onCreate, and the
                        // save button reads it.
                        currentUrl = portrayResult?.urls?.getOrNull(position)
                    }

                    override fun onPageScrolled(position: Int) {

                    }

                    override fun onScrollStopped() {
                    }
                }
            )
        )

        viewBinding.ivClose.setOnClickListener {
            // Clicks are ignored for 500 ms so that repeated taps do not trigger a second back
            // press.
            viewBinding.ivClose.isClickable = false
            onBackPressed()
            viewBinding.ivClose.postDelayed(500) {
                viewBinding.ivClose.isClickable = true
            }
        }
        viewBinding.action2.setOnClickListener {
            viewBinding.action2.isClickable = false
            // A null currentUrl is not skipped. It is passed on as an empty string, so the chain
            // still runs once.
            val urls = mutableListOf(currentUrl ?: "")
            showLoading()
            // Download the current image to a temp file, then copy it into the gallery
            saveDisposable = Observable.fromIterable(urls)
                .flatMap {
                    // Every save uses the same temp file name, so each download overwrites the
                    // previous one.
                    val path = StoragePaths.getFilePath("tempSaveImage.png")
                    ImageSaver().download(it, File(path))
                }
                .map {
                    MediaSaver.saveToAlbum(this, it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading is hidden in either the error or the completion callback. An Rx
                    // stream ends with exactly one of these, so the loading state always ends.
                    ActivityHelper.showToast(getString(R.string.saved_in_your_photos))
                },{
                    ActivityHelper.showToast(getString(R.string.picture_save_error))
                    hideLoading()
                },{
                    hideLoading()
                })
            // The button is re-enabled after 500 ms whether or not the save has finished.
            viewBinding.action2.postDelayed(500) {
                viewBinding.action2.isClickable = true
            }
        }

    }

    override fun onDestroy() {
        // Disposing cancels a save still in progress, so its callbacks do not run after the
        // activity is gone.
        saveDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        val orderKey = "key_order"
        val indexKey = "key_index"

        /**
         * The extras use the same keys that onCreate reads, and index selects the first page
         * shown.
         */
        fun start(context: Context, packOrder: PortrayResultTaskModel, index: Int){
            val intent = Intent(context, PreviewPortrayTaskActivity::class.java).apply {
                putExtra(orderKey, packOrder)
                putExtra(indexKey, index)
            }
            context.startActivity(intent)
        }
    }
}
