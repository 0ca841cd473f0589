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
import ki.StoragePaths
import pi.ImageSaver
import ri.MediaSaver
import ti.PageSnapHelper
import ug.PortrayPreviewAdapter
import wh.PageChangeListener
import wh.PageScrollListener
import zd.BaseActivity

class PreviewPortrayTaskActivity : BaseActivity<PreviewPortrayTaskBinding>() {
    private val snapHelper: PageSnapHelper by lazy { PageSnapHelper() }
    private val adapter: PortrayPreviewAdapter by lazy { PortrayPreviewAdapter() }
    var portrayResult: PortrayResultTaskModel? = null
    var currentUrl: String? = ""

    override fun inflateBinding(): PreviewPortrayTaskBinding {
        return PreviewPortrayTaskBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val index = intent.getIntExtra(indexKey, 0)
        // Yields null if the extra is missing or not a PortrayResultTaskModel, so every later use
        // goes through safe calls.
        portrayResult = intent.getSerializableExtra(orderKey) as? PortrayResultTaskModel
        // getOrNull leaves currentUrl null when the index falls outside urls, instead of throwing.
        currentUrl = portrayResult?.urls?.getOrNull(index)

        val layoutManager = ScaleLayoutManager.a_2(this, SizeUtils.dp2px(8F))
            .m(3)
            .p(0)
            .n(1F)
            .o(0.95F)
            .l(0)
            .k()
        layoutManager.y(true)
        viewBinding.recyclerView.layoutManager=layoutManager
        viewBinding.recyclerView.apply {
            adapter = this@PreviewPortrayTaskActivity.adapter.apply {
                setData(portrayResult)
            }
        }

        // Opens on the same page whose URL was picked above, so the saved image matches what is
        // shown before any swipe.
        viewBinding.recyclerView.scrollToPosition(index)

        snapHelper.attachToRecyclerView(viewBinding.recyclerView)

        viewBinding.recyclerView.addOnScrollListener(
            PageScrollListener(
                snapHelper,
                object : PageChangeListener {
                    override fun onPageSelected(position: Int) {
                        // The page position is read as an index into the same urls list given to
                        // the adapter.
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
            // Blocks repeated taps for 500 ms so back is not triggered twice.
            viewBinding.ivClose.isClickable = false
            onBackPressed()
            viewBinding.ivClose.postDelayed(500) {
                viewBinding.ivClose.isClickable = true
            }
        }
        viewBinding.action2.setOnClickListener {
            // Re-enabled by a fixed 500 ms timer, not when the save finishes.
            viewBinding.action2.isClickable = false
            val urls = mutableListOf(currentUrl ?: "")
            showLoading()
            // Download the current image to a temp file, then copy it into the gallery
            dj.k_2.A(urls)
                .t {
                    // Fixed file name, so each save overwrites the same temp file.
                    val path = StoragePaths.getFilePath("tempSaveImage.png")
                    ImageSaver().download(it, File(path))
                }
                .G {
                    MediaSaver.saveToAlbum(this, it)
                }
                .W(zj.a_2.c())
                .J(fj.a_2.a())
                .T({
                    ActivityHelper.showToast(getString(R.string.saved_in_your_photos))
                },{
                    ActivityHelper.showToast(getString(R.string.picture_save_error))
                    hideLoading()
                },{
                    hideLoading()
                })
            viewBinding.action2.postDelayed(500) {
                viewBinding.action2.isClickable = true
            }
        }

    }

    companion object {
        val orderKey = "key_order"
        val indexKey = "key_index"

        /**
         * Both extras are read back in onCreate; a missing index falls back to 0.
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
