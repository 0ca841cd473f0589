/*
 * Lets the user build a list of face avatars from a gallery pick or a camera result, then verify
 * one of them against a fresh selfie with an on-device face-embedding model. onCreate reads the
 * template, sets up the horizontal avatar list, the buttons and the progress view with listener
 * objects, and loads the TFLite recognizer. Photos come back through onActivityResult. There each
 * image is decoded as RGB_565 and cut to a face by cropFace. The crop is then either saved and
 * added to viewModel, or, for the verification request, scaled with scaleTo112 next to the stored
 * avatar and compared by embedding distance.
 */
package com.tallerex.kepai.activity.changeface

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.media.FaceDetector
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.weshot.cn.R
import app.base.BaseBindingActivity
import app.avatar.picker.AvatarAdapter
import app.changeface.*
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.databinding.ActivityChangeFaceBinding
import app.media.BitmapSaver
import com.tallerex.kepai.models.KePaiTemplateModel
import app.storage.FileManager as AppStorage
import com.tallerex.kepai.tflite.FaceRecognizer
import com.tallerex.kepai.tflite.TFLiteFaceRecognizer
import com.luck.picture.lib.PictureSelector as m0
import com.luck.picture.lib.compress.OnCompressListener as g_2
import java.io.File
import java.io.IOException

class ChangeFaceActivity : BaseBindingActivity<ActivityChangeFaceBinding>() {
    val viewModel: AvatarViewModel by viewModels()
    /**
     * Filled from the "KEY_MODEL" intent extra in onCreate. It stays null when the extra is
     * missing or is another type, because of the safe cast.
     */
    @JvmField var templateModel: KePaiTemplateModel? = null
    /**
     * Only released in onDestroy, and only when it is still live. Whatever assigns it keeps the
     * ownership of the subscription.
     */
    @JvmField var disposable: io.reactivex.disposables.Disposable? = null

    /**
     * Null until onCreate builds it. If building fails, the activity finishes, so the ?. calls in
     * the verification branch skip matching instead of crashing.
     */
    var faceRecognizer: FaceRecognizer? = null
    /**
     * Holds the reference avatar decoded during the last verification. It is overwritten on each
     * 101 result.
     */
    var srcBitmap: Bitmap? = null

    /**
     * The avatar that a 101 result is checked against. Its avatarPath is decoded as the reference
     * face, and its isVerified flag is set when the faces match.
     */
    @JvmField var avatarData: AvatarData? = null

    override fun createBinding(): ActivityChangeFaceBinding {
        return ActivityChangeFaceBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing template is tolerated. Glide then receives a null cover below.
        templateModel = intent.getSerializableExtra("KEY_MODEL") as? KePaiTemplateModel
        binding.rvAvatar.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val adapter = AvatarAdapter()
        adapter.onItemClick = AvatarRevealAction(this)
        binding.rvAvatar.adapter = adapter
        com.bumptech.glide.Glide.with(this).load(templateModel?.cover).into(binding.ivUri)
        viewModel.avatars.observe(this, AvatarListObserver(this))
        binding.gallery.setOnClickListener(PickPhotoClickListener(this))

        binding.selfie.setOnClickListener(SnapSelfieRequestClickListener(this))
        binding.changeFaceAction.tvChangeFace.setOnClickListener(ChangeFaceStartListener(this))
        binding.changeFaceAction.tvValidate.setOnClickListener(SnapSelfieClickListener(this))
        binding.changeFaceAction.root.setOnClickListener(ToggleClickListener(this))
        binding.changeFaceAction.cancel.setOnClickListener(RetryClickListener(this))
        binding.rpvProgress.progressStageChange = StatusTextUpdater(this)
        try {
            // The 112 passed here matches the 112x112 canvas that scaleTo112 produces. The two
            // sizes must change together.
            faceRecognizer =
                TFLiteFaceRecognizer.create(
                    assets,
                    "mobile_face_net.tflite",
                    "file:///android_asset/labelmap.txt",
                    112,
                    false
                )
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(applicationContext, "Classifier could not be initialized", Toast.LENGTH_SHORT).show()
            // Closes the screen when the model cannot be loaded, so the rest of the activity never
            // runs without a recognizer.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Fades the backdrop to transparent and slides the sheet down by its own height.
     * HidePanelRunnable runs only after the slide animation ends.
     */
    fun hideBottomSheet() {
        binding.changeFaceAction.bgAnimate.animate().alpha(0F)
        binding.changeFaceAction.bottomSheet.animate()
            .translationY(binding.changeFaceAction.bottomSheet.height.toFloat())
            .withEndAction(HidePanelRunnable(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Gallery result. The first selected item is recompressed with Luban before face
            // detection. The file suffix is the part of the MIME type after the last slash, so
            // "image/jpeg" gives "jpeg".
            if (requestCode == 188) {
                val list = m0.obtainMultipleResult(data)
                val suffix = list[0].mimeType.split("/").last()
                showLoading()
                val media = list[0]
                // Clears the earlier compress, crop and Android Q copy paths so that Luban works
                // from the original file and not from a derived one.
                media.isCompressed = false
                media.compressPath = null
                media.cutPath = null
                media.isCut = false
                media.androidQToPath = null
                val compress = com.luck.picture.lib.compress.Luban.with(this)
                compress.loadMediaData(listOf(media))
                compress.ignoreBy(100)
                compress.setFocusAlpha(false)
                compress.setCompressQuality(90)
                compress.setTargetDir(AppStorage.cacheRoot())
                compress.isCamera(true)
                // The timestamp in the name keeps each compressed file separate inside the cache
                // directory.
                compress.setNewCompressFileName("${System.currentTimeMillis()}.$suffix")
                compress.setCompressListener(object : g_2 {
                    override fun onStart() {
                    }

                    override fun onError(e: Throwable) {
                        // Compression failure only hides the loading indicator. No avatar is added
                        // and no message is shown.
                        hideLoading()
                    }

                    override fun onSuccess(list: List<com.luck.picture.lib.entity.LocalMedia>) {
                        // When compression produced no output path, nothing is added, but loading
                        // is still hidden below.
                        if (list[0].compressPath != null) {
                            // FaceDetector in android.media accepts only RGB_565 bitmaps, so every
                            // decode that feeds cropFace asks for that config.
                            val bitmap = BitmapFactory.decodeFile(list[0].compressPath, BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 })
                            val scaledBitmap = cropFace(bitmap)
                            if (scaledBitmap != null) {
                                val tmpPath = AppStorage.createFacePhotoPath()
                                BitmapSaver.saveBitmap(scaledBitmap, File(tmpPath))
                                viewModel.addAvatar(AvatarData(tmpPath, false))
                            } else {
                                app.view.util.CommonUtilsKt.showToast(getString(R.string.invalidate_avatar))
                            }
                        }
                        hideLoading()
                    }
                })
                compress.launch()
            } else if (requestCode == 100) {
                val path = data?.getStringExtra("key_result_path")
                if (path != null) {
                    val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 })
                    val scaledBitmap = cropFace(bitmap)
                    if (scaledBitmap != null) {
                        val tmpPath = AppStorage.createFacePhotoPath()
                        BitmapSaver.saveBitmap(scaledBitmap, File(tmpPath))
                        viewModel.addAvatar(AvatarData(tmpPath, false))
                    } else {
                        app.view.util.CommonUtilsKt.showToast(getString(R.string.invalidate_avatar))
                    }
                }
            } else if (requestCode == 101) {
                val path = data?.getStringExtra("key_result_path")
                if (path != null) {
                    val bitmap =
                        BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 })
                    var result = false
                    val croppedBitmap = cropFace(bitmap)
                    if (croppedBitmap != null) {
                        srcBitmap = BitmapFactory.decodeFile(
                            avatarData?.avatarPath,
                            BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 })
                        srcBitmap?.let {
                            // 与头像比对人脸，距离小于0.9视为同一人
                            val resizeSrc = scaleTo112(it)
                            val resizeDst = scaleTo112(croppedBitmap)
                            // Clears every registered face so the avatar becomes the only entry.
                            // The selfie is then scored against that single reference.
                            faceRecognizer?.let { recognizer -> (recognizer as TFLiteFaceRecognizer).registered.clear() }
                            val rSrc = faceRecognizer?.recognize(resizeSrc, true)
                            // When no embedding comes back for the avatar, result stays false and
                            // the failure toast is shown.
                            if ((rSrc?.size ?: 0) > 0) {
                                faceRecognizer?.let { recognizer -> (recognizer as TFLiteFaceRecognizer).registered["src"] = rSrc!![0] }
                                val rDst = faceRecognizer?.recognize(resizeDst, true)
                                if ((rDst?.size ?: 0) > 0) {
                                    // Distance below 0.9 counts as the same person. For example,
                                    // 0.72 passes and 0.95 fails.
                                    result = rDst!![0].distance < 0.9F
                                }
                            }
                            if (result) {
                                avatarData?.isVerified = true
                                // Redraws the whole list so the changed isVerified flag on
                                // avatarData becomes visible.
                                binding.rvAvatar.adapter?.notifyDataSetChanged()
                            } else {
                                app.view.util.CommonUtilsKt.showToast(getString(R.string.authentication_failed))
                            }
                        }
                    }
                    // A selfie with no detectable face fails verification with the same message as
                    // a mismatch.
                    if (croppedBitmap == null) {
                        app.view.util.CommonUtilsKt.showToast(getString(R.string.authentication_failed))
                    }
                }
            }
        }
    }

    // 等比缩放并居中绘制到112x112的画布上
    fun scaleTo112(faceBB: Bitmap): Bitmap {
        val scaleBitmap: Bitmap
        // The longer side is scaled to 112 and the shorter side is centred. For a 224x112 face the
        // scale is 0.5, so the image is drawn at 112x56, shifted down by (112 - 56) / 2 = 28.
        if (faceBB.width >= faceBB.height) {
            val scale = 112f / faceBB.width
            val scaleY = 112f / faceBB.width
            val matrix = Matrix()
            val translateY = (112f - 112f / faceBB.width * faceBB.height) / 2
            matrix.postTranslate(0f, translateY)
            // preScale applied after postTranslate still scales first and translates second. The
            // offset is therefore in canvas pixels, not source pixels.
            matrix.preScale(scale, scaleY)
            // A fresh ARGB_8888 canvas stays transparent outside the drawn face, so the padding
            // bands are empty pixels.
            scaleBitmap = Bitmap.createBitmap(112, 112, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(scaleBitmap)
            canvas.drawBitmap(faceBB, matrix, Paint())
        } else {
            val scale = 112f / faceBB.height
            val scaleY = 112f / faceBB.height
            val matrix = Matrix()
            val translateY = (112f - 112f / faceBB.height * faceBB.width) / 2
            // In portrait input the centring offset goes on x. For a 56x112 face it is (112 - 56)
            // / 2 = 28.
            matrix.postTranslate(translateY, 0f)
            matrix.preScale(scale, scaleY)
            scaleBitmap = Bitmap.createBitmap(112, 112, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(scaleBitmap)
            canvas.drawBitmap(faceBB, matrix, Paint())
        }
        return scaleBitmap
    }

    /**
     * 裁剪人脸大小
     * @param origin 原始bitmap
     * @return 人脸bitmap
     */
    fun cropFace(origin: Bitmap): Bitmap? {//首先实例化一个doctorFace，分别传入图像宽高和最多识别人脸数两个参数
        // Detects at most one face, so only mFace[0] is ever filled. When no face is found the
        // method returns null, and callers treat that as an invalid photo.
        val mFaceDetector = FaceDetector(origin.width, origin.height, 1)
        //创建FaceDetector.Face数组，用于存储BitMap中识别到的人脸
        val mFace: Array<FaceDetector.Face?> = arrayOfNulls(1)
        //用FaceDetector提取图像中的人脸，将识别到的人脸填充到mFace中
        mFaceDetector.findFaces(origin, mFace)

        if (mFace[0] != null) {
            //初始化两个变量分别存储双眼间距离和两眼之间中心点位置
            val midPoint = PointF()
            val eyesDisntance: Float

            //获取两眼之间中心点位置
            mFace[0]?.getMidPoint(midPoint)

            //获取两眼之间距离
            eyesDisntance = mFace[0]?.eyesDistance()!!

            // The crop is a square extending two eye-distances from the eye midpoint on every
            // side. For midpoint (100, 80) with eyes 30 apart it gives left 40, top 20, right 160,
            // bottom 140, so 120x120 pixels.
            val x = (midPoint.x - eyesDisntance * 2.0).toInt().let {
                // Clamps at the left edge. A midpoint x of 40 with eyes 30 apart would give -20,
                // which becomes 0. The crop is then narrower than it is tall.
                if (it < 0)
                    0
                else
                    it
            }
            val y = (midPoint.y - eyesDisntance * 2.0).toInt().let {
                if (it < 0)
                    0
                else
                    it
            }
            val sx = (midPoint.x + eyesDisntance * 2.0).toInt().let {
                // Clamps the right and bottom edges to the bitmap size, so createBitmap never
                // reads past the source.
                if (it > origin.width)
                    origin.width
                else
                    it
            }
            val sy = (midPoint.y + eyesDisntance * 2.0).toInt().let {
                if (it > origin.height)
                    origin.height
                else
                    it
            }

            val frame = Rect(x, y, sx, sy)
            // Returns a new bitmap cut from origin. It is not scaled; callers pass it to
            // scaleTo112 or save it directly.
            return Bitmap.createBitmap(origin, frame.left, frame.top, frame.width(), frame.height())
        }
        return null
    }

    companion object {
        const val NO_FLAG = 0
    }
}
