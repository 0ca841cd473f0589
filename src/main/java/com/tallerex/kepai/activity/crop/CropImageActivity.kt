/*
 * Shows an image in a uCrop view so it can be cropped to a set aspect ratio, rotated, reset or
 * replaced by another picture. A caller launches it through start(). onCreate() reads back the
 * same extras to set the ratio, an optional starting matrix and the source path, and points the
 * crop output at a new file in cacheDir. Button clicks and image transform events are handed to
 * listener objects built with this activity. A replacement picture takes the path
 * openImagePicker() → onActivityResult() with request 188 → loadImage(), which also updates
 * sourcePath.
 */
package com.tallerex.kepai.activity.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import app.base.BaseBindingActivity
import app.crop.BackPressedClickListener
import app.crop.CropCancelClickListener
import app.crop.CropConfirmClickListener
import app.crop.CropDoneClickListener
import app.crop.CropDoneClickListener2
import app.crop.CropRotateLeftClickListener
import app.crop.CropRotateRightClickListener
import app.crop.CropSaveClickListener
import app.crop.CropTransformListener
import app.databinding.CropBinding
import app.media.MediaUtils

import com.talvodex.weshot.cn.R
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.UCropView

import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DateUtils

import java.io.File

class CropImageActivity : BaseBindingActivity<CropBinding>() {

    /**
     * Path of the image on screen. It is set from the originPath extra in onCreate(), or empty
     * when that extra is absent, and replaced by the picked file's compressPath in
     * onActivityResult().
     */
    @JvmField
    var sourcePath = ""
    /**
     * Matrix rebuilt from the image_matrix extra. It stays null when that extra is missing or
     * empty.
     */
    var imageMatrix: Matrix? = null
    /**
     * Target width-to-height ratio of the crop frame. The default 1.7 matches the fallback for the
     * ratio extra, and loadImage() applies the value again after swapping views.
     */
    var aspectRatio = 1.7f
    /**
     * Runs once the cropped file is written and the result set: the screen closes.
     */
    var onCropComplete: () -> Unit = { finish() }

    companion object {
        /**
         * Request code that start() passes to startActivityForResult(), so the caller's
         * onActivityResult() can match the result against it.
         */
        const val DEFAULT_REQUEST_FLAG = 10001

        /**
         * Launches the crop screen for a result, using the extra keys that onCreate() reads:
         * originPath, ratio and, only when imageMatrix has entries, image_matrix. An empty array
         * therefore leaves imageMatrix null in the new activity.
         */
        @JvmStatic
        fun start(context: Activity, originPath: String, ratio: Float, imageMatrix: FloatArray) {
            val intent = Intent()
            intent.putExtra("originPath", originPath)
            intent.putExtra("ratio", ratio)
            if (imageMatrix.isNotEmpty()) {
                intent.putExtra("image_matrix", imageMatrix)
            }
            intent.setClass(context, CropImageActivity::class.java)
            context.startActivityForResult(
                intent,
                DEFAULT_REQUEST_FLAG
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val originPath = intent.getStringExtra("originPath")
        aspectRatio = intent.getFloatExtra("ratio", 1.7f)
        val matrixValues = intent.getFloatArrayExtra("image_matrix")
        // Matrix.setValues() takes the entries of a 3x3 matrix in row order, so a non-empty array
        // is read as that matrix.
        if (matrixValues != null && matrixValues.isNotEmpty()) {
            val matrix = Matrix()
            matrix.setValues(matrixValues)
            imageMatrix = matrix
        }

        // The text after the last dot of the source path is appended as-is to a generated
        // IMG_CROP_ name; for a/photo.jpg that text is jpg.
        val type = originPath?.split(".")?.last()
        val destFile = File(cacheDir, DateUtils.getCreateFileName("IMG_CROP_") + type)
        val origin = Uri.fromFile(File(originPath))
        val dest = Uri.fromFile(destFile)
        sourcePath = originPath?.let { originPath } ?: ""

        binding.ucrop.cropImageView.setTargetAspectRatio(aspectRatio)
        // setImageUri() receives both the source to show and the output Uri where the crop result
        // goes. The output file lives in cacheDir.
        binding.ucrop.cropImageView.setImageUri(origin, dest)
        // The transform listener and each click listener below are constructed with this activity,
        // which lets them reach its public fields and methods.
        binding.ucrop.cropImageView.setTransformImageListener(CropTransformListener(this))
        binding.ivDone.setOnClickListener(CropDoneClickListener(this))
        binding.ivReplace.setOnClickListener(CropDoneClickListener2(this))
        binding.tvReplace.setOnClickListener(CropCancelClickListener(this))
        binding.ivReset.setOnClickListener(CropConfirmClickListener(this))
        binding.tvReset.setOnClickListener(CropSaveClickListener(this))
        binding.ivRotate.setOnClickListener(CropRotateRightClickListener(this))
        binding.tvRotate.setOnClickListener(CropRotateLeftClickListener(this))
        binding.ivBack.setOnClickListener(BackPressedClickListener(this))
    }

    /**
     * Opens the PictureSelector gallery for exactly one image, since the minimum and maximum are
     * both 1. Preview, camera capture and compression at quality 90 are on, and GIFs are excluded.
     * The choice comes back in onActivityResult() under request code 188, which reads the item's
     * compressPath.
     */
    fun openImagePicker() {
        val selector = PictureSelector.create(this)
        val selectionModel = PictureSelectionModel(selector, 1)
        selectionModel.imageEngine(MediaUtils.getImageEngine())
        selectionModel.maxSelectNum(1)
        selectionModel.minSelectNum(1)
        selectionModel.imageSpanCount(4)
        selectionModel.selectionMode(1)
        selectionModel.isPreviewImage(true)
        selectionModel.isPreviewVideo(false)
        selectionModel.isEnablePreviewAudio(false)
        selectionModel.isCamera(true)
        selectionModel.isZoomAnim(true)
        selectionModel.setOutputCameraPath("/CustomPath")
        selectionModel.isCompress(true)
        selectionModel.minimumCompressSize(100)
        selectionModel.isGif(false)
        selectionModel.compressQuality(90)
        selectionModel.forResult(188)
    }

    /**
     * Loads a new image into a newly built GestureCropImageView, so no rotation, zoom or crop
     * state carries over from the old one. File(path) needs a non-null path, and the output file
     * is named from the extension the same way as in onCreate().
     */
    fun loadImage(path: String?) {
        val origin = Uri.fromFile(File(path))
        val type = path?.split(".")?.last()
        val destFile = File(cacheDir, DateUtils.getCreateFileName("IMG_CROP_") + type)
        val dest = Uri.fromFile(destFile)

        // Replace the crop image view with a fresh one before loading the new image
        val cropView = binding.ucrop
        // The old view is detached and the field is pointed at the new one. Because
        // binding.ucrop.cropImageView returns that field, every later call in this method reaches
        // the new view.
        cropView.removeView(cropView.mGestureCropImageView)
        cropView.mGestureCropImageView = GestureCropImageView(cropView.context)
        cropView.mGestureCropImageView.layoutParams = FrameLayout.LayoutParams(-1, -1)
        val padding = cropView.context.resources.getDimensionPixelSize(R.dimen.ucrop_padding_crop_frame)
        cropView.mGestureCropImageView.setPadding(padding, padding, padding, padding)
        // These two listeners link the image and the overlay in both directions. When the image's
        // crop bounds change, the overlay takes the new aspect ratio; when the overlay changes,
        // its rectangle becomes the image's crop rect. Both lambdas read mGestureCropImageView
        // when they run, so they use whichever view is current.
        cropView.mGestureCropImageView.setCropBoundsChangeListener { cropView.mViewOverlay.setTargetAspectRatio(it) }
        cropView.mViewOverlay.setOverlayViewChangeListener { cropView.mGestureCropImageView.setCropRect(it) }
        // Seeds the new view with the overlay's current rectangle, so the crop frame stays where
        // it was before the swap.
        cropView.mGestureCropImageView.setCropRect(cropView.overlayView.cropViewRect)
        // Index 0 makes the image view the first child of UCropView, so it is drawn beneath the
        // overlay.
        cropView.addView(cropView.mGestureCropImageView, 0)

        binding.ucrop.cropImageView.setTargetAspectRatio(aspectRatio)
        binding.ucrop.cropImageView.setImageUri(origin, dest)
        // The negated current angle is passed to the same postRotate() call that rotate() uses. A
        // view at 90 receives postRotate(-90f).
        binding.ucrop.cropImageView.postRotate(-binding.ucrop.cropImageView.currentAngle)
        // With animation on, the image is moved and scaled until it covers the crop frame again
        // after the rotation reset.
        binding.ucrop.cropImageView.setImageToWrapCropBounds(true)
    }

    /**
     * Reset: the image at path is loaded again, dropping the rotation and zoom made since.
     */
    fun saveCrop(path: String) {
        loadImage(path)
    }

    /**
     * angle is a change in degrees added to the current rotation, not an absolute value;
     * rotate(90) followed by rotate(-90) returns to the starting angle. The image is then
     * re-fitted so it covers the crop frame.
     */
    fun rotate(angle: Int) {
        binding.ucrop.cropImageView.postRotate(angle.toFloat())
        binding.ucrop.cropImageView.setImageToWrapCropBounds(true)
    }

    /**
     * Only RESULT_OK with request code 188, from openImagePicker(), is handled. Cancels and other
     * codes have no effect here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                188 -> {
                    val selectList: List<LocalMedia> =
                        PictureSelector.obtainMultipleResult(data)
                    // The picker is limited to one item, so index 0 is the chosen image. Its
                    // compressPath must be non-null, or the !! below throws.
                    val path = selectList[0].compressPath
                    // sourcePath is updated before loading, so it names the image that is now on
                    // screen.
                    sourcePath = path!!
                    loadImage(path)
                }
            }
        }
    }

    /**
     * Inflates activity_crop_image with no parent and looks up each required view by ID. A missing
     * view stops with a NullPointerException that names its resource. The views go to CropBinding
     * in its constructor's order, with the root cast to ConstraintLayout.
     */
    override fun createBinding(): CropBinding {
        val view = layoutInflater.inflate(R.layout.activity_crop_image, null, false)
        val clBottom = view.findViewById<ConstraintLayout>(R.id.cl_bottom)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cl_bottom))
        val clHeader = view.findViewById<ConstraintLayout>(R.id.cl_header)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cl_header))
        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_back))
        val ivDone = view.findViewById<AppCompatImageView>(R.id.iv_done)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_done))
        val ivReplace = view.findViewById<ImageView>(R.id.iv_replace)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_replace))
        val ivReset = view.findViewById<ImageView>(R.id.iv_reset)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_reset))
        val ivRotate = view.findViewById<ImageView>(R.id.iv_rotate)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_rotate))
        val ivSaving = view.findViewById<AppCompatImageView>(R.id.iv_saving)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_saving))
        val tvReplace = view.findViewById<TextView>(R.id.tv_replace)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_replace))
        val tvReset = view.findViewById<TextView>(R.id.tv_reset)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_reset))
        val tvRotate = view.findViewById<TextView>(R.id.tv_rotate)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_rotate))
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        val ucrop = view.findViewById<UCropView>(R.id.ucrop)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ucrop))
        val ucropFrame = view.findViewById<FrameLayout>(R.id.ucrop_frame)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ucrop_frame))
        return CropBinding(
            view as ConstraintLayout,
            clBottom, clHeader, ivBack, ivDone, ivReplace, ivReset,
            ivRotate, ivSaving, tvReplace, tvReset, tvRotate, tvTitle,
            ucrop, ucropFrame
        )
    }
}
