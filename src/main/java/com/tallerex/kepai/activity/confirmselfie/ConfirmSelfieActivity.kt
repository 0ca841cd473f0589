/*
 * Shows a captured or chosen selfie for confirmation and returns a result to the activity that
 * launched it. start packs the image URI, face path and source flag into the intent, and onCreate
 * reads them back. onCreate then sets the image scaling and the retake label, loads the URI with
 * Glide, and wires the buttons. Confirm opens a non-cancelable dialog whose confirm button runs
 * the view model's content check on facePath behind a loading dialog. The response then chooses
 * between RESULT_CANCELED with a tip and RESULT_OK carrying the original URI. Retake, close and
 * back all finish without an OK result.
 */
package com.tallerex.kepai.activity.confirmselfie

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.models.CheckImgContentResponse
import app.common.Analytics
import app.common.core.ui.selfie.ConfirmSelfieViewModel
import app.common.core.databinding.ActivityConfirmSelfieBinding
import app.common.core.databinding.DialogConfirmBinding
import hi.ActivityHelper as DialogUtils
import app.prefs.SharedPrefsStore as PermissionUtils
import app.prefs.SharedPrefsStore as PrefsKeys

class ConfirmSelfieActivity : BaseActivity<ActivityConfirmSelfieBinding>() {

    companion object {
        /**
         * start always passes this code, so the caller's onActivityResult should match on it.
         */
        val REQUEST_CODE = 1001

        val KEY_URI = "key_uri"

        val KEY_FROM_SNAPSELFIE = "key_from_snapselfie"

        val FACE_PATH = "face_path"

        // the AI detector reads the face under this name
        val facePathKey = FACE_PATH

        val ORIGIN_PATH = "origin_path"

        fun start(
            context: Activity,
            uri: String,
            facePath: String,
            fromSnapselfie: Boolean
        ) {
            val intent = Intent(context, ConfirmSelfieActivity::class.java)
            intent.putExtra(KEY_URI, uri)
            intent.putExtra(FACE_PATH, facePath)
            intent.putExtra(KEY_FROM_SNAPSELFIE, fromSnapselfie)
            // startActivityForResult needs an Activity, which is why start takes an Activity
            // rather than a Context.
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * viewModels() scopes the view model to this activity, so it outlives configuration changes.
     */
    val viewModel: ConfirmSelfieViewModel by viewModels()

    /**
     * These defaults hold until onCreate reads the extras, and a missing string extra becomes an
     * empty string.
     */
    var fromSnapselfie = false
    var facePath: String = ""
    var uri: String = ""

    // Checks the face image content before handing the selection back to the caller.
    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showConfirmDialog {
            showLoadingDialog()
            // The empty third callback ignores completion, so results arrive only through
            // onSubmitSuccess or onSubmitError.
            viewModel.checkImgContent(facePath).subscribe(
                { onSubmitSuccess(it) },
                { onSubmitError(it) },
                {}
            )
        }
    }

    private fun onSubmitSuccess(response: CheckImgContentResponse) {
        dismissLoadingDialog()
        // A rejection ends with the same RESULT_CANCELED a retake gives, plus the response's tip.
        if (response.is_reject) {
            setResult(Activity.RESULT_CANCELED)
            DialogUtils.showTip(response.tips)
            finish()
        } else {
            // Only the accepted path returns data, and it is the original uri, not facePath.
            val intent = Intent()
            intent.putExtra(ORIGIN_PATH, uri)
            setResult(Activity.RESULT_OK, intent)
            PermissionUtils.saveBoolean(PrefsKeys, fromSnapselfie)
            // Analytics logs 1 here on acceptance, against 0 for retake and back.
            Analytics.instance.logResult(1)
            finish()
        }
    }

    /**
     * The activity stays open with no result set, so the user can confirm again.
     */
    private fun onSubmitError(throwable: Throwable) {
        dismissLoadingDialog()
        DialogUtils.showError(throwable.localizedMessage)
    }

    private fun onRetakeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        setResult(Activity.RESULT_CANCELED)
        Analytics.instance.logResult(0)
        finish()
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onDialogDismissClick(dialog: Dialog, @Suppress("UNUSED_PARAMETER") view: View) {
        dialog.dismiss()
    }

    private fun onDialogConfirmClick(
        callBack: () -> Unit,
        dialog: Dialog,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        // The callback runs before the dismiss, so the loading dialog appears while the confirm
        // dialog is still up.
        callBack.invoke()
        dialog.dismiss()
    }

    /**
     * This needs the binding, so onCreate calls it last.
     */
    fun bindClickListeners() {
        binding.btnRetake.setOnClickListener { onRetakeClick(it) }
        binding.btnConfirm.setOnClickListener { onConfirmClick(it) }
        binding.btnClose.setOnClickListener { onCloseClick(it) }
    }

    override fun inflateBinding() = ActivityConfirmSelfieBinding.inflate(layoutInflater)

    fun showConfirmDialog(callBack: () -> Unit) {
        val dialog = Dialog(this, R.style.BaseDialog)
        val binding = DialogConfirmBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
        // With cancel and outside touch disabled, only the dialog's two buttons can close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.create()
        dialog.show()

        // Each call builds a fresh dialog and binding, so the listeners never pile up on an old
        // dialog.
        binding.btnCancel.setOnClickListener { onDialogDismissClick(dialog, it) }
        binding.btnConfirm.setOnClickListener { onDialogConfirmClick(callBack, dialog, it) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.instance.logResult(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish returns true, all setup is skipped: no extras are read and no
        // listeners are bound.
        if (shouldFinish()) return
        uri = intent.getStringExtra(KEY_URI) ?: ""
        facePath = intent.getStringExtra(FACE_PATH) ?: ""
        fromSnapselfie = intent.getBooleanExtra(KEY_FROM_SNAPSELFIE, false)
        // The snap-selfie source crops to fill, while any other source fits the whole image and
        // relabels retake as re_choose.
        if (fromSnapselfie) {
            binding.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            binding.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            binding.btnRetake.text = getString(R.string.re_choose)
        }
        // The image loads only inside the DialogUtils.withPermission block.
        DialogUtils.withPermission(this) {
            Glide.with(this).load(uri).into(binding.imageView)
        }
        bindClickListeners()
    }
}
