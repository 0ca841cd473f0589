/*
 * Shows a column's results in a three-column staggered grid, opens or sells a product from it, and
 * can save the header image plus the grid as one picture to the album. onCreate gets the column
 * view model, then setupResultAdapter observes the result list and setupViews fills the header.
 * Each emission of results goes to the adapter, then restoreSelection scrolls to and flips the
 * product named in the intent. onNewIntent keeps the new intent in pendingIntent and refreshes, so
 * the next emission uses its product id. trackPageView logs elapsed time and starts
 * shareScreenshot, whose download is held in saveDisposable and disposed in onDestroy.
 */
package com.tallerex.kepai.activity.editorChoiceShowCase

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView

import app.common.Analytics
import app.common.core.ui.showcase.ShowCaseViewModel
import app.common.core.ui.showcase.HelpNavigator
import app.common.core.ui.showcase.adapter.ResultAdapter
import lib.shared.app.feature.template.choice.viewmodel.ColumnViewModel
import app.common.core.databinding.ShowCaseBinding
import hi.ActivityStoreProvider as ViewModelStoreFactory
import hi.ActivityFactoryProvider as ViewModelFactory
import hi.ActivityHelper as DialogUtils
import hi.handleSavedDialogChoice
import hi.showSavedDialog
import app.storage.FileManager as AppCache
import app.download.VideoDownloader as ImageDownloader
import app.media.BitmapSaver as AlbumSaver
import app.media.BitmapSaver
import app.common.core.tools.TimeUtils

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.activity.editorChoiceActivity.EditorChoiceActivity
import com.tallerex.kepai.activity.main.MainActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.customviews.FixedStaggerLayoutManager
import com.tallerex.kepai.database.entity.EditorChoiceResult
import com.tallerex.kepai.models.ChangeFacePhotoWithBackground

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import util.statusbar.StatusBarUtil

import java.io.File

class EditorChoiceShowCaseActivity : BaseActivity<ShowCaseBinding>() {

    companion object {
        /**
         * Both extras are put only when column is non-null; the default "" is non-null, so it is
         * stored as an empty id, which restoreSelection ignores.
         */
        fun start(context: Context, column: String? = "", source: String) {
            val intent = Intent(context, EditorChoiceShowCaseActivity::class.java)
            if (column != null) {
                intent.putExtra(KEY_PRODUCT_ID, column)
                intent.putExtra(KEY_FROM_WHERE, source)
            }
            context.startActivity(intent)
        }

        val KEY_PRODUCT_ID = "KEY_PRODUCT_ID"
        private const val KEY_COLUMN = "KEY_COLUMN"
        val KEY_FROM_WHERE = "KEY_FROM_WHERE"
    }

    val adapter: ResultAdapter by lazy { ResultAdapter() }
    val resultViewModel: ShowCaseViewModel by viewModels()
    /**
     * Set once in onCreate and null before that, so every read goes through a safe call.
     */
    var columnViewModel: ColumnViewModel? = null
        private set
    /**
     * Intent from onNewIntent; restoreSelection reads it in preference to the launching intent,
     * which is not replaced here.
     */
    private var pendingIntent: Intent? = null
    private var saveDisposable: Disposable? = null

    /**
     * Holds a long per column, keyed by the column's unique_id, read as that column's last update
     * time.
     */
    val preference: SharedPreferences? by lazy {
        CommonApplication.appContext()?.getSharedPreferences("EditorChoice", Context.MODE_PRIVATE)
    }

    override fun inflateBinding(): ShowCaseBinding {
        return ShowCaseBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish() is true, no view model, observer or click listener is set up.
        if (shouldFinish()) return
        StatusBarUtil.setup(this)

        val factory = ViewModelFactory(this)
        // Reading value resolves the view model at once, so columnViewModel is non-null before the
        // adapter binding below reads its column data.
        columnViewModel = ViewModelLazy(ColumnViewModel::class, ViewModelStoreFactory(this), factory).value
        // The adapter gets its column here, before setupViews asks it for currentColumn().
        setupResultAdapter()
        setupViews()
    }

    override fun onDestroy() {
        // Stops a pending download so its callbacks do not draw into or toast from a destroyed
        // activity.
        saveDisposable?.dispose()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pendingIntent = intent
        resultViewModel.refresh()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes the grant result to HelpNavigator, which asked for the permission in onHelpClick.
        HelpNavigator.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    fun setupResultAdapter() {
        // Runs on every emission, including those caused by refresh() in onNewIntent, so the
        // selection is restored and the open event logged each time.
        resultViewModel.results().observe(this) { results ->
            bindResults(results)
            restoreSelection()

            val fromWhere = intent.getStringExtra(KEY_FROM_WHERE) ?: ""
            Analytics.instance.logShowCaseOpen(fromWhere, adapter.currentColumn()?.title ?: "", results.size.toString())
        }

        adapter.bindColumn(columnViewModel?.columnData()?.value)
        // Span count 3 matches the division by 3 in scrollToProduct.
        binding.recyclerView.layoutManager = FixedStaggerLayoutManager(3, RecyclerView.VERTICAL)

        binding.recyclerView.adapter = adapter.apply {
            onProductClick { product, isPaid ->
                Analytics.instance.logShowCaseProductClick(product?.pname_chs ?: "", adapter.currentColumn()?.title ?: "")
                // Paid products go to the purchase screen with their cover; others open the editor
                // with the column id and product id, empty strings when null.
                if (isPaid) {
                    PurchaseActivity.start(this@EditorChoiceShowCaseActivity, "JX_LongPic", product?.cover ?: "")
                } else {
                    EditorChoiceActivity.launch(
                        this@EditorChoiceShowCaseActivity,
                        columnViewModel?.columnData()?.value?.unique_id ?: "",
                        (product?.product_id ?: "")
                    )
                }
            }
        }
    }

    fun setupViews() {
        DialogUtils.runWithActivity(this) {
            adapter.currentColumn()?.let { column ->
                val lastUpdateTime = preference!!.getLong(adapter.currentColumn()?.unique_id, 0)
                val url = if (ColumnViewModel.expireTime(column, lastUpdateTime) < System.currentTimeMillis()) {
                    columnViewModel?.columnData()?.value?.share_top_image_url
                } else {
                    columnViewModel?.columnData()?.value?.album_top_image_url
                }
                Glide.with(this).load(url).into(binding.ivTop)
            }
        }
        binding.tvTitle.text = columnViewModel?.columnData()?.value?.title
        binding.ivBack.setOnClickListener(::onBackClick)
        binding.ivHelp.setOnClickListener(::onHelpClick)
        binding.ivHome.setOnClickListener(::onHomeClick)
    }

    fun trackPageView() {
        val ls = System.currentTimeMillis()
        // The default is now, so a column with no stored time logs 0 intervals.
        val lastUpdateTime = preference!!.getLong(adapter.currentColumn()?.unique_id, ls)
        // Whole intervals since the stored time; integer division drops the remainder, e.g. 2.5
        // intervals logs 2.
        val t = (ls - lastUpdateTime) / TimeUtils.instance.intervalMillis()

        val size = resultViewModel.results().value?.size?.toString() ?: ""
        Analytics.instance.logShowCaseSave(t.toString(), adapter.currentColumn()?.title ?: "", size)

        shareScreenshot(binding.recyclerView, binding.scrollView)
    }

    // Draws the column's header image above the grid and saves the picture to the album
    fun shareScreenshot(recyclerView: RecyclerView?, scrollView: NestedScrollView): Bitmap? {
        // Nothing happens, not even the loading dialog, unless the column has share_top_image_url;
        // the method returns null in every case and delivers its result through the album and
        // toasts.
        columnViewModel?.columnData()?.value?.let { it ->
            it.share_top_image_url?.let { url ->
                showLoadingDialog()
                // The same cache file receives the downloaded header and is later overwritten by
                // the composed picture.
                val file = File(AppCache.cachePath("temp.png"))
                FileUtils.createOrExistsFile(file)

                // Download runs on the io scheduler; map and subscribe run on the main thread
                // after observeOn, where view sizes can be read.
                saveDisposable = ImageDownloader().download(url, file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { backPath ->
                        val width = recyclerView!!.width
                        val height = binding.ivTop.height
                        val options =
                            BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 }
                        val bitmap = BitmapFactory.decodeFile(backPath, options)
                        // Header is stretched to the grid width and the on-screen height of ivTop,
                        // so it fits the top strip of the composed picture.
                        Bitmap.createScaledBitmap(bitmap, width, height, true)
                    }
                    .subscribe({ bitmap ->

                        recyclerView?.let { gridView ->
                            var scrollY = 0
                            // Sums the heights of all scroll view children to get the full content
                            // height, not just the visible part, e.g. children of 200 and 1500 px
                            // give 1700.
                            var childCount: Int = scrollView.childCount
                            if (childCount > 0) {
                                var i = 0
                                while (true) {
                                    scrollY += scrollView.getChildAt(i).height
                                    i++
                                    if (i >= childCount) {
                                        break
                                    }
                                }
                            }
                            // The grid is drawn 94dp below the top; with 1700 px of content and
                            // 94dp at 3x (282 px) the bitmap is 1982 px tall.
                            val titleHeight = SizeUtils.dp2px(94f)
                            val totalHeight = scrollY + titleHeight
                            // A zero height skips saving silently; the loading dialog is still
                            // dismissed below.
                            if (totalHeight > 0) {
                                val image = Bitmap.createBitmap(gridView.width, totalHeight, Bitmap.Config.ARGB_8888)
                                val canvas = Canvas(image)
                                canvas.drawColor(Color.TRANSPARENT)
                                canvas.drawBitmap(bitmap, 0.0f, 0.0f, Paint())
                                canvas.save()
                                // Shifts only the grid down; save and restore keep the header
                                // drawn at the origin.
                                canvas.translate(0f, titleHeight.toFloat())
                                gridView.draw(canvas)
                                canvas.restore()
                                val picturePath = AppCache.cachePath("temp.png")
                                // Writes the composed image over the cache file, then copies that
                                // path into the album.
                                BitmapSaver.instance.save(image, File(picturePath))
                                if (AlbumSaver.saveToAlbum(this, picturePath)) {
                                    val message = getString(R.string.save_to_album_sucess)
                                    DialogUtils.showToast(message)
                                    DialogUtils.showSavedDialog(this) {
                                        if (it == 5) {
                                            DialogUtils.handleSavedDialogChoice(this)
                                        }
                                    }
                                } else {
                                    val message = getString(R.string.save_to_album_failed)
                                    DialogUtils.showToast(message)
                                }
                            }
                        }
                        dismissLoadingDialog()
                    }, {
                        // Any download or decode failure ends here, closing the dialog and
                        // reporting failure.
                        dismissLoadingDialog()
                        DialogUtils.showToast(getString(R.string.save_to_album_failed))
                    })
            }
        }
        return null
    }

    fun restoreSelection() {
        val extra = (pendingIntent ?: intent).getStringExtra(KEY_PRODUCT_ID)
        // Without a product id the grid is left as is.
        if (extra.isNullOrEmpty()) return

        columnViewModel?.columnData()?.value.let { data ->
            val p = data?.products?.firstOrNull { it.product_id == extra }
            // When no product matches, p is null and the p?.let below skips scrolling and
            // flipping.
            val pos = data?.products?.indexOf(p) ?: 0
            // Goes on only if the current results contain the same product id.
            val sameProduct = resultViewModel.results().value?.firstOrNull { p?.product_id == it.product_id }

            if (sameProduct == null) { // 内胆图中未选中的保持原样
                return
            }

            p?.let {
                // Posting lets the grid lay out first; the flip waits 300 ms so it starts after
                // the scroll has begun.
                binding.recyclerView.post {
                    scrollToProduct(pos)
                }
                binding.recyclerView.postDelayed({
                    flipProductCard(p)
                }, 300)
            }
        }
    }

    private fun flipProductCard(p: ChangeFacePhotoWithBackground?) {
        // Cells are found by a tag equal to the product id; the card content is hidden so only the
        // flip views show.
        binding.recyclerView.findViewWithTag<View>(p?.product_id ?: 0)?.apply {
            findViewById<View>(R.id.csl_container)?.visibility = View.INVISIBLE
            val ivBg = findViewById<View>(R.id.iv_flip_bg)
            val ivResult = findViewById<View>(R.id.iv_result)
            flipCard(ivBg, ivResult)
        }
    }

    /**
     * Two 300 ms stages: bg turns edge-on (0 to 90), then result turns from edge-on (-90) back to
     * face, so the card seems to flip in 600 ms.
     */
    fun flipCard(bg: View?, result: View?) {
        bg?.visibility = View.VISIBLE
        result?.visibility = View.INVISIBLE
        val bgAnimator = ObjectAnimator.ofFloat(bg, "rotationY", 0f, 90f)
        bgAnimator.duration = 300
        bgAnimator.interpolator = AccelerateInterpolator()

        // Preset to -90 so result is edge-on and unseen when it becomes visible at the end of the
        // first stage.
        result?.rotationY = -90f
        val ivResultAnimator =
            ObjectAnimator.ofFloat(result, "rotationY", -90f, 0f)
        ivResultAnimator.duration = 300
        ivResultAnimator.interpolator = DecelerateInterpolator()

        bgAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Second stage starts only after bg ends, so the two halves never overlap.
                bg?.visibility = View.INVISIBLE
                ivResultAnimator.start()
                result?.visibility = View.VISIBLE
            }
        })
        bgAnimator.start()
    }

    private fun scrollToProduct(pos: Int) {
        // Targets the child just before the start of the product's row, e.g. pos 7 gives 6 - 1 =
        // 5; pos 1 gives -1, clamped to 0.
        var newPos = pos / 3 * 3 - 1
        if (newPos < 0) {
            newPos = 0
        }
        // Uses the laid-out child's y in the grid; a missing child scrolls to the top.
        val y = binding.recyclerView.getChildAt(newPos)?.y?.toInt() ?: 0
        binding.scrollView.smoothScrollTo(0, y)
    }

    private fun bindResults(results: List<EditorChoiceResult>) {
        adapter.submitResults(results)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onHelpClick(view: View) {
        HelpNavigator.startWithPermissionCheck(this)
    }

    private fun onHomeClick(view: View) {
        MainActivity.launch(this)
    }
}
