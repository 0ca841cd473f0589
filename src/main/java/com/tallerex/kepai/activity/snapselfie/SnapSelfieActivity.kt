/*
 * Hosts a camera preview for taking a selfie and holds the request codes and result key its
 * callers use. getViewBinding inflates the layout into a CameraOverlayBinding. onCreate ties the
 * camera to this activity's lifecycle, sends camera events to SnapSelfieResultCallback and lets
 * the progress view act as the shutter. The companion maps many alias names onto two request codes
 * and one extra key, so every alias returns one of those three values.
 */
package com.tallerex.kepai.activity.snapselfie

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.otaliastudios.cameraview.CameraView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.RecordProgressView
import app.base.BaseBindingActivity
import app.databinding.CameraOverlayBinding
import app.ui.snapselfie.actions.ShutterClickListener
import app.ui.snapselfie.actions.SnapSelfieResultCallback

class SnapSelfieActivity : BaseBindingActivity<CameraOverlayBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // CameraView opens and closes the camera along with this lifecycle owner, so onResume and
        // onPause need no camera code.
        binding.camera.setLifecycleOwner(this)
        binding.camera.addCameraListener(SnapSelfieResultCallback(this))
        // The shutter is the progress view, and its clicks go to ShutterClickListener.
        binding.progress.setOnClickListener(ShutterClickListener(this))
    }

    override fun getViewBinding(): CameraOverlayBinding {
        val view = layoutInflater.inflate(R.layout.activity_snap_selfie, null, false)

        // Every view of the layout is required; the first one missing aborts inflation
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val camera = view.findViewById<CameraView>(R.id.camera) ?: missingView(R.id.camera)
        val clHeader = view.findViewById<ConstraintLayout>(R.id.cl_header) ?: missingView(R.id.cl_header)
        val ivBack = view.findViewById<ImageView>(R.id.iv_back) ?: missingView(R.id.iv_back)
        val record = view.findViewById<RecordProgressView>(R.id.record) ?: missingView(R.id.record)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title) ?: missingView(R.id.tv_title)

        // The root must be a ConstraintLayout or the cast throws.
        return CameraOverlayBinding(view as ConstraintLayout, camera, clHeader, ivBack, record, tvTitle)
    }

    // collections: the selfie screen's start and result names as its callers use them (collections, editor's choice,
    // entrance); it answers RESULT_OK with the picture's path under "key_result_path" (SaveBitmapTask)
    companion object {
        const val NONE = 0
        const val CUT_PHOTO_REQUEST_CODE = 3101
        const val CAPTURE_PHOTO_REQUEST_IMAGE_CODE = 3102
        const val EXTRA = "key_result_path"
        /**
         * cameraRequestCode, getSnapSelfieRequestCode, avatarRequestCode, chooseCode and
         * requestCode all yield 3101. retakeRequestCode, takePhotoRequestCode and the other photo
         * aliases yield 3102.
         */
        val cameraRequestCode: Int = CUT_PHOTO_REQUEST_CODE
        val retakeRequestCode: Int = CAPTURE_PHOTO_REQUEST_IMAGE_CODE
        val resultPathKey: String = EXTRA
        fun getSnapSelfieRequestCode(): Int = CUT_PHOTO_REQUEST_CODE
        fun getSnapSelfieTakePhotoRequestCode(): Int = CAPTURE_PHOTO_REQUEST_IMAGE_CODE
        fun getKeyCutoutPath(): String = EXTRA
        fun takePhotoRequestCode(): Int = CAPTURE_PHOTO_REQUEST_IMAGE_CODE
        fun avatarRequestCode(): Int = CUT_PHOTO_REQUEST_CODE
        fun resultPathExtra(): String = EXTRA

        /** The "front" flag asks for the front camera (the stand-in keeps the facing it is given). */
        fun startForResult(activity: Activity, requestCode: Int, front: Boolean) {
            // An explicit Intent carries the facing choice as the boolean extra "key_front", and
            // the result returns to the caller's onActivityResult under requestCode.
            activity.startActivityForResult(Intent(activity, SnapSelfieActivity::class.java).putExtra("key_front", front), requestCode)
        }

        /**
         * start always asks for the front camera.
         */
        fun start(activity: Activity, requestCode: Int) = startForResult(activity, requestCode, true)

        // faceswap: the names the photo change-face and AI-detector screens use
        val takePhotoCode: Int = CAPTURE_PHOTO_REQUEST_IMAGE_CODE
        val chooseCode: Int = CUT_PHOTO_REQUEST_CODE
        val requestCode: Int = CUT_PHOTO_REQUEST_CODE
        val extraKey: String = EXTRA
        val uriKey: String = EXTRA
    }
}
