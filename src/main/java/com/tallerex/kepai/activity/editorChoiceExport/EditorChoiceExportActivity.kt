/*
 * Shows a face-swap result placed inside one of a product's backgrounds, lets the user pick
 * another background from a horizontal list, and saves the combined picture. The product and the
 * face image path arrive as intent extras written by start and read back in initData. The chosen
 * background lives in the view model's selectedBackground, and its observer resizes the preview
 * and reloads both images. Saving downloads the background, draws the face into the slot given by
 * getInnerImagePositionInfo at full output size, records the result in the database and copies it
 * to the album. Paid backgrounds are first routed to the purchase screen.
 */
package com.tallerex.kepai.activity.editorChoiceExport

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.android.material.shape.ShapeAppearanceModel
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.activity.editorChoiceShowCase.EditorChoiceShowCaseActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.database.entity.EditorChoiceResult
import com.tallerex.kepai.models.ChangeFacePhotoWithBackground
import com.tallerex.kepai.models.MagzineBackgroud
import app.common.Analytics
import app.common.core.ui.editor.EditorChoiceViewModel
import app.common.core.ui.editor.PermissionHandler
import app.common.core.ui.editor.adapter.BackgroundListAdapter
import app.common.core.data.db.AppDatabase
import app.common.core.databinding.EditorChoiceExportBinding
import hi.runWithActivity
import hi.showToast
import app.storage.FileManager as AppCache
import app.prefs.SharedPrefsStore as PrefsKeys
import app.download.VideoDownloader as ImageDownloader
import app.media.BitmapSaver as AlbumSaver
import app.media.BitmapSaver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class EditorChoiceExportActivity: BaseActivity<EditorChoiceExportBinding>() {
    companion object{
        /**
         * Extra keys shared by start, which writes them, and initData, which reads them; both
         * sides must use the same constants.
         */
        val faceResultPathKey="KEY_FACE_RESULT_PATH";
        val productKey="KEY_PRODUCT";
        fun start(context:Context,faceResultPath:String,product: ChangeFacePhotoWithBackground?){
            val intent = Intent(context, EditorChoiceExportActivity::class.java)
            intent.putExtra(faceResultPathKey, faceResultPath);
            // The product is read back with getSerializableExtra, so a value of another type
            // arrives as null.
            intent.putExtra(productKey,product);
            context.startActivity(intent);
        }
    }
    val viewModel : EditorChoiceViewModel by viewModels();
    private var backgroundAdapter:BackgroundListAdapter?=null;
    /**
     * Held so that onDestroy can dispose the save chain and its callbacks do not run on a finished
     * activity.
     */
    private var saveDisposable: Disposable?=null;
    /**
     * Passed to PurchaseActivity, with an empty string sent when it is null.
     */
    var productId:String?=null;
    /**
     * Runs the save with no VIP check of its own; the paid-background gate lives only in the
     * tvSave listener.
     */
    fun onSaveClicked(){
        saveBackgroundImage();
    }

    override fun inflateBinding(): EditorChoiceExportBinding {
        return EditorChoiceExportBinding.inflate(layoutInflater);
    }

    fun bindClickListeners() {
        // Each button is disabled for 500 ms after a click to block repeated taps
        binding.tvSave.let { view ->
            view.setOnClickListener {
                view.isClickable=false
                // A missing background or vip field counts as 0, meaning free, so it skips the
                // purchase screen.
                val vip=viewModel.selectedBackground.value?.vip ?: 0;
                if(vip>0&&!PrefsKeys.isUnlocked()){
                    PurchaseActivity.start(this,"JX_Background",productId?:"");
                }else{
                    PermissionHandler.requestSave(this);
                }
                view.postDelayed({ view.isClickable=true },500L)
            }
        }
        binding.ivShowCase.let { view ->
            view.setOnClickListener {
                view.isClickable=false
                EditorChoiceShowCaseActivity.start(this,source="ClickIcon")
                view.postDelayed({ view.isClickable=true },500L)
            }
        }
        binding.ivBack.let { view ->
            view.setOnClickListener {
                view.isClickable=false
                onBackPressed();
                view.postDelayed({ view.isClickable=true },500L)
            }
        }
    }

    /**
     * Must run before setupRecycler, because that method attaches the adapter created here;
     * otherwise the list gets a null adapter.
     */
    fun initData(){
        viewModel.faceResultPath=intent.getStringExtra(faceResultPathKey)?:"";
        viewModel.background=intent.getSerializableExtra(productKey) as? ChangeFacePhotoWithBackground?;
        // The first background is preselected, and observe then delivers it once the activity
        // starts, so the preview is drawn without a tap.
        viewModel.selectedBackground.value=viewModel.background?.backgrouds?.getOrNull(0);
        viewModel.selectedBackground.observe(this,this::onBackgroundChanged);
        backgroundAdapter= BackgroundListAdapter().also {
            it.faceResultPath=viewModel.faceResultPath?:""
            it.setBackground(viewModel.background);
        }
        viewModel.background?.let { background ->
            binding.tvName.text=background.pname_chs
        }

    }
    /**
     * Sizes the preview to the new background first, then loads the background and the unchanged
     * face image into their views.
     */
    private fun onBackgroundChanged(background: MagzineBackgroud){
        applyBackgroundSize(background);
        runWithActivity {
            Glide.with(this)
                .load(background.bgUrl)
                .into(binding.ivBg)
            Glide.with(this)
                .load(viewModel.faceResultPath)
                .into(binding.ivFace)
        }

    }
    /**
     * Returns silently when there is no selected background. The loading dialog is shown before
     * the chain starts, and both result callbacks dismiss it.
     */
    fun saveBackgroundImage(){
        val resultPath=  viewModel.faceResultPath?: return;
        val background= viewModel.selectedBackground.value ?: return;
        Analytics.onStartSaveBackground(background.backgroud_id)
        // A fixed cache name, so each save overwrites the previous download.
        val temp=AppCache.cacheFile("temp.png");
        FileUtils.createOrExistsFile(File(temp));
        showLoadingDialog();
        // Download, composition and the database insert run on the io scheduler; the album copy
        // and toasts run on the main thread. An exception in any step goes to the error callback.
        saveDisposable=ImageDownloader().download(background.bgUrl?:"",File(temp))
            .map { composeBackgroundImage(background, this,it) }
            .map {
                // The row stores the composed file path, not the album copy, with an empty product
                // id when the product is missing.
                AppDatabase.instance.editorChoiceDao().insert(EditorChoiceResult(product_id = viewModel.background?.product_id?:"", resultPath = it));
                it;
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    if(AlbumSaver.saveToAlbum(this,it)){
                        showToast(getString(R.string.save_to_album_sucess))
                        EditorChoiceShowCaseActivity.start(this,viewModel.background?.product_id,"AfterSave")
                    }else{
                        showSaveFailedToast()
                    }
                dismissLoadingDialog()
            },{
                dismissLoadingDialog()
                showSaveFailedToast()
            },{})
    }
    fun showSaveFailedToast(){
        showToast(getString(R.string.save_to_album_failed));
    }
    /**
     * Builds the output at the background's global size in pixels, then paints the face into its
     * slot and writes a PNG to a fresh image path, returning that path.
     */
    private fun composeBackgroundImage(background: MagzineBackgroud,context:Context,filePath:String): String {
        val originOption=BitmapFactory.Options();
        originOption.inPreferredConfig= Bitmap.Config.ARGB_8888;
        // decodeFile returns null for an unreadable file, which makes the width access below throw
        // and ends the chain in its error callback.
        val originBitmap=BitmapFactory.decodeFile(filePath,originOption)
        val result= Bitmap.createBitmap(background.globalWidth,background.globalHeight, Bitmap.Config.ARGB_8888);
        val resultCanvas= Canvas(result);
        // Stretches the downloaded image to fill the output; for example, a 540×960 download with
        // a global size of 1080×1920 is drawn at twice its size.
        resultCanvas.drawBitmap(originBitmap,
            Rect(0,0,originBitmap.width,originBitmap.height),
            Rect(0,0,result.width,result.height),
            Paint()
        );
        val faceResult=viewModel.faceResultPath;
        val faceOption=BitmapFactory.Options();
        faceOption.inPreferredConfig= Bitmap.Config.ARGB_8888;
        val faceBitmap=BitmapFactory.decodeFile(faceResult,faceOption)
        // Uses the same slot function as applyBackgroundSize, but with output pixels instead of
        // view pixels, so the face lands in the same relative place as in the preview.
        val facePos=background.getInnerImagePositionInfo(background.globalWidth,background.globalHeight);
        val faceRect=RectF(facePos.first.x.toFloat(),facePos.first.y.toFloat(),facePos.first.x+facePos.second.width.toFloat(),facePos.first.y+facePos.second.height.toFloat())
        val faceScaled= Bitmap.createScaledBitmap(faceBitmap,facePos.second.width,facePos.second.height,true)
        // CLAMP repeats edge pixels only outside the bitmap; since the face is scaled to exactly
        // the slot size, the rounded rect never samples beyond it.
        val faceShader= BitmapShader(faceScaled,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP)
        resultCanvas.save();

        val faceScaledRect=RectF(0f,0f,facePos.second.width.toFloat(),facePos.second.height.toFloat())
        // A BitmapShader samples from the canvas origin, so the canvas is moved to the slot's
        // corner; without this the face would be read from the image's top-left instead. The
        // restore below undoes the move.
        resultCanvas.translate(faceRect.left,faceRect.top)
        // The radius goes through dp2px and is scaled from the preview width to the output width,
        // so the saved corner matches the preview. For example, 8 dp at density 3 gives 24 px in the preview.
        val previewWidth=binding.ivBg.width
        val radiusPx=SizeUtils.dp2px(background.cornerRadius.toFloat()).toFloat()*(if(previewWidth>0) background.globalWidth.toFloat()/previewWidth else 1f)
        resultCanvas.drawRoundRect(faceScaledRect,radiusPx,radiusPx, Paint().also {
            it.shader=faceShader
            it.isAntiAlias=true
            it.isFilterBitmap=true
        })
        resultCanvas.restore()
        val output=AppCache.imagePath();
        BitmapSaver.save(result, File(output))
        return output;
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when shouldFinish reports true, so no view model or list state is created.
        if (shouldFinish()) return
        initData()
        setupRecycler()
        bindClickListeners();

    }
    override fun onDestroy() {
        saveDisposable?.dispose()
        super.onDestroy()
    }
    fun setupRecycler(){
        binding.recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        // Tapping an item only sets selectedBackground; the observer added in initData then
        // redraws the preview. A null item is ignored.
        binding.recyclerView.adapter=backgroundAdapter?.also {
            it.setOnItemClickListener {bg->
                bg?.let {
                    viewModel.selectedBackground.value=it
                }
            }
        }
    }
    fun applyBackgroundSize(background: MagzineBackgroud){
        val width=background.globalWidth;
        val height=background.globalHeight;
        // Skips the ratio when height is 0, which would otherwise give an infinite value;
        // 1080×1920 gives 0.5625.
        if(height!=0){
            binding.ratioContainer.setAspectRatio(width.toFloat()/height.toFloat())
        }
        binding.ivBg.let {
            // Waits for the next layout pass so the size read below reflects the ratio just set.
            OneShotPreDrawListener.add(it){
                // 1. 获取ImageView内容的大小
                val imageContentWidth = it.width
                val imageContentHeight = it.height
                // The slot is computed in view pixels, and its width, height, top and start
                // offsets are applied to iv_face through a cloned ConstraintSet.
                val practicalPositionInfo=background.getInnerImagePositionInfo(imageContentWidth,imageContentHeight);
                val constraintSet=ConstraintSet()
                constraintSet.clone(binding.constraintRoot)
                constraintSet.constrainWidth(R.id.iv_face,practicalPositionInfo.second.width);
                constraintSet.constrainHeight(R.id.iv_face,practicalPositionInfo.second.height);

                constraintSet.setMargin(R.id.iv_face,ConstraintSet.TOP,practicalPositionInfo.first.y)
                constraintSet.setMargin(R.id.iv_face,ConstraintSet.START,practicalPositionInfo.first.x)
                constraintSet.applyTo(binding.constraintRoot)

                binding.ivFace.let {ol ->
                    OneShotPreDrawListener.add(ol){
                        val radius=background.cornerRadius
                        ol.shapeAppearanceModel = ShapeAppearanceModel.Builder()
                            .setAllCorners(0, SizeUtils.dp2px(radius.toFloat()).toFloat())
                            .build()
                    }
                }
            }
        }



    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the permission result to PermissionHandler, which requestSave in the tvSave
        // listener started.
        PermissionHandler.handleResult(this, requestCode, grantResults);
    }
}
