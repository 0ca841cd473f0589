/*
 * Lets the user paint over an image in a cutout view, switching between brush and eraser, then
 * saves a copy of the image and a mask bitmap and submits both with a template as a task. start
 * packs the image path, an optional previous bitmap path and the template JSON into the intent.
 * onCreate reads them, passes the paths to the cutout view, sizes the canvas once the holder has
 * been measured, wires the listeners and shows a tutorial on first use. Confirm either warns that
 * a task is already running, or saves the files on an IO thread and then, on the main thread,
 * submits the task, hides progress and finishes. Each click listener disables its view for a delay
 * so that quick repeat taps are ignored.
 */
package com.tallerex.kepai.activity.inpainting

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.ralvarex.videoutils.code.readpix.PicCommonEncoderWorker
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.KePaiTemplateModel
import databinding.ActivityInPaintingBinding
import databinding.DialogTutorialBinding
import hi.ActivityHelper
import app.storage.FileManager as StoragePaths
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.SharedPrefsStore as UserSessionStore
import util.ImageRotationUtils as ExifHelper
import task.TaskManager
import task.TaskState
import app.common.Analytics
import com.tallerex.kepai.activity.BaseActivity

class InPaintingActivity : BaseActivity<ActivityInPaintingBinding>() {
    /**
     * Stays empty when the extra is absent; FitImageRunnable and ImageSaver both read this path
     * later.
     */
    private var imgPath: String = ""
    /**
     * Null when start received a null or empty old bitmap path, because start does not write the
     * extra in that case.
     */
    private var previousBitmapPath: String? = null
    /**
     * Gson gives null when the extra is missing, and in that case SuccessConsumer submits nothing.
     */
    private var template: KePaiTemplateModel? = null

    override fun inflateBinding(): ActivityInPaintingBinding {
        return ActivityInPaintingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldFinish()) return
        readIntentExtras()
        setupCutoutView()
        setClickListeners()
        // The flag is stored before the dialog is shown, so the tutorial appears only on the first
        // opening, even if the user closes it right away.
        if (!UserSession.isTutorialShown(UserSessionStore)) {
            UserSession.setTutorialShown(UserSessionStore, true)
            showTutorialDialog(this)
        }
    }

    private fun setClickListeners() {
        binding.ivOperate.setOnClickListener(ToggleClickListener(binding.ivOperate, 500L, this))
        binding.tvConfirm.setOnClickListener(SubmitClickListener(binding.tvConfirm, 500L, this))
        binding.ivBack.setOnClickListener(BackClickListener(binding.ivBack, 500L, this))
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // One slider value drives both eraser and brush width, so switching modes keeps
                // the same size; progress 30 sets both to 30f.
                binding.cutoutView.rubberSize = progress.toFloat()
                binding.cutoutView.brushSize = progress.toFloat()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // The size dot is visible only while the user drags the slider.
                binding.cutoutView.setDotVisibility(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                binding.cutoutView.setDotVisibility(false)
            }

        })
    }

    private fun readIntentExtras() {
        imgPath = intent.getStringExtra("imgPath") ?: ""
        if (imgPath.isEmpty()) {
            finish()
        }
        previousBitmapPath = intent.getStringExtra("previous_bitmap_path")
        template = com.google.gson.Gson().fromJson(
            intent.getStringExtra("kepai_template"),
            KePaiTemplateModel::class.java
        )
    }

    private fun setupImageLayout() {
        // Runs once, just before the next draw, when imgHolder has its measured width and height;
        // FitImageRunnable divides by those values.
        OneShotPreDrawListener.add(
            binding.imgHolder,
            FitImageRunnable(binding.imgHolder, this)
        )
    }

    private fun initBrushSize() {
        // Starts in eraser mode at size 50. ToggleClickListener treats an unselected ivOperate as
        // eraser mode.
        binding.cutoutView.enableRubberMode()
        binding.cutoutView.brushSize = 50f
        binding.cutoutView.rubberSize = 50f
    }

    private fun setupCutoutView() {
        binding.cutoutView.setImgPath(imgPath)
        binding.cutoutView.setPreviousBitmapPath(previousBitmapPath)
        initBrushSize()
        setupImageLayout()
    }

    private fun showTaskRunningDialog() {
        ActivityHelper.showConfirmDialog(
            activity = this,
            title = getString(R.string.change_face_later),
            message = getString(R.string.one_task_is_processing),
            cancel = getString(R.string.cancel),
            confirm = getString(R.string.change_face_task_check)
        ) {
            // Only the confirm action is handled here: it opens the task manager's running-task
            // dialog.
            TaskManager.showRunningDialog(this)
        }
    }

    private fun showTutorialDialog(context: Context) {
        // The dialog can be closed with back, with an outside touch, or with its close button.
        val dialog = Dialog(context, R.style.BaseDialog)
        val dialogBinding = DialogTutorialBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(dialogBinding.root)
        val displaySize = Point().apply {
            dialog.window?.windowManager?.defaultDisplay?.getSize(this)
        }
        dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.create()
        dialog.show()
        // The animated tutorial image is loaded with Glide only once ActivityHelper reports that
        // the activity is ready.
        ActivityHelper.runWhenReady(this) {
            Glide.with(dialogBinding.gifView)
                .load("https://cdn.example/file/tutorial.webp")
                .into(dialogBinding.gifView)
        }
        dialogBinding.ivClose.setOnClickListener(
            DismissClickListener(
                dialogBinding.ivClose,
                500L,
                dialog
            )
        )
    }

    /**
     * Reads ivOperate's selected state as the current mode, flips it and logs the change.
     */
    class ToggleClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: InPaintingActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            target.isClickable = false
            // Selected means brush mode, so the click turns the eraser back on. Unselected means
            // eraser mode, so the click switches to the brush.
            if (activity.binding.ivOperate.isSelected){
                activity.binding.ivOperate.isSelected = false
                activity.binding.cutoutView.enableRubberMode()
                Analytics.trackRubberDisabled()
            }else{
                activity.binding.ivOperate.isSelected = true
                activity.binding.cutoutView.disableRubberMode()
                Analytics.trackRubberEnabled()
            }
            target.postDelayed(ClickableResetRunnable(target), delayMillis)
        }

        class ClickableResetRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    /**
     * Closes the screen without saving anything.
     */
    class BackClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: InPaintingActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            target.isClickable = false
            activity.finish()
            target.postDelayed(ClickableResetRunnable(target), delayMillis)
        }

        class ClickableResetRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    /**
     * Handles confirm. The delayed re-enable at the end runs on both branches.
     */
    class SubmitClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: InPaintingActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            target.isClickable = false
            // A new task can start only in the IDLE state; in any other state the dialog is shown
            // and nothing is saved.
            if (TaskManager.getTaskState() != TaskState.IDLE) {
                activity.showTaskRunningDialog()
            } else {
                // Progress stays visible until ErrorConsumer or FinishAction hides it.
                activity.showProgress()
                // Saves the input image and the mask off the main thread, then submits the task
                io.reactivex.Observable.create(ImageSaver(activity))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        SuccessConsumer(activity),
                        ErrorConsumer(activity),
                        FinishAction(activity)
                    )
            }
            target.postDelayed(ClickableResetRunnable(target), delayMillis)
        }

        class ClickableResetRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    /**
     * Runs on the IO scheduler and emits one pair, input copy path then mask path, before
     * completing. An exception thrown here reaches ErrorConsumer through the create operator.
     */
    class ImageSaver(private val activity: InPaintingActivity) :
        io.reactivex.ObservableOnSubscribe<Pair<String, String>> {
        override fun subscribe(emitter: io.reactivex.ObservableEmitter<Pair<String, String>>) {
            // Each name is the current nanoTime followed by ".png", read once for the mask and
            // once for the input copy.
            val maskPath = StoragePaths.createFilePath(System.nanoTime().toString() + ".png")
            val inPath = StoragePaths.createFilePath(System.nanoTime().toString() + ".png")
            // The task works on its own copy of the source. A listener that returns true lets the
            // copy replace an existing file at inPath.
            FileUtils.copy(
                activity.imgPath,
                inPath,
                object : FileUtils.OnReplaceListener {
                    override fun onReplace(srcFile: java.io.File, destFile: java.io.File): Boolean {
                        return true
                    }
                })
            // The mask is the cutout view's painted bitmap, written to maskPath.
            PicCommonEncoderWorker.saveBitmap(
                activity.binding.cutoutView.createCutoutBitmap(),
                maskPath
            )
            // SuccessConsumer relies on this order: the input copy comes first and the mask
            // second.
            emitter.onNext(Pair(inPath, maskPath))
            emitter.onComplete()
        }
    }

    class SuccessConsumer(private val activity: InPaintingActivity) :
        io.reactivex.functions.Consumer<Pair<String, String>> {
        override fun accept(result: Pair<String, String>) {
            // With no template nothing is submitted, but FinishAction still closes the screen.
            activity.template?.let {
                TaskManager.submitTask(activity, it, result.first, result.second?:"")
            }
        }
    }

    class ErrorConsumer(private val activity: InPaintingActivity) :
        io.reactivex.functions.Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // On error, onComplete never follows, so the screen stays open and only the progress
            // is hidden.
            activity.hideProgress()
        }
    }

    class FinishAction(private val activity: InPaintingActivity) : io.reactivex.functions.Action {
        /**
         * Runs after onNext, so the screen finishes only after the task has been submitted.
         */
        override fun run() {
            activity.hideProgress()
            activity.finish()
        }
    }

    /**
     * Sizes the canvas to the image's displayed shape inside the holder.
     */
    private class FitImageRunnable(private val view: View, private val activity: InPaintingActivity) : Runnable {
        override fun run() {
            val bitmapOptions = BitmapFactory.Options()
            // Only the bounds are decoded, so outWidth and outHeight are filled without loading
            // the pixels.
            bitmapOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(activity.imgPath, bitmapOptions)
            val actualRotation = ExifHelper.readRotation(activity.imgPath)
            val rawSize = Size(bitmapOptions.outWidth, bitmapOptions.outHeight)
            // The EXIF rotation is applied so that a photo stored sideways uses its swapped width
            // and height.
            val rotatedSize = ExifHelper.rotatedSize(rawSize, actualRotation)
            val constraintSet = ConstraintSet()
            val hostView = activity.binding.imgHolder
            val containerRatio = hostView.width.toFloat() / hostView.height
            val aspectRatio = rotatedSize.width.toFloat() / rotatedSize.height
            constraintSet.clone(hostView)
            // Fits the canvas inside the holder while keeping the image's aspect ratio
            if (aspectRatio > containerRatio) {
                // Here the image is wider than the holder. -1 is MATCH_PARENT. With a 1000x1500
                // holder (ratio 0.67) and a 1200x800 image (ratio 1.5), the width fills the holder
                // and the height becomes 1000 / 1.5 = 666.
                constraintSet.constrainWidth(R.id.drawing_canvas, -1)
                constraintSet.constrainHeight(R.id.drawing_canvas, (hostView.width / aspectRatio).toInt())
            } else {
                // Here the image is as tall as the holder or taller. With a 1000x1500 holder and a
                // 600x1200 image (ratio 0.5), the height fills the holder and the width becomes
                // 1500 * 0.5 = 750.
                constraintSet.constrainHeight(R.id.drawing_canvas, -1)
                constraintSet.constrainWidth(R.id.drawing_canvas, (hostView.height * aspectRatio).toInt())
            }
            constraintSet.applyTo(hostView)
        }
    }

    /**
     * Closes the tutorial dialog, using the same delayed re-enable as the other listeners.
     */
    private class DismissClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val dialog: Dialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            target.isClickable = false
            dialog.dismiss()
            target.postDelayed(ClickableResetRunnable(target), delayMillis)
        }

        class ClickableResetRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    companion object {
        fun start(
            activity: Activity,
            imgPath: String,
            oldBitmapPath: String?,
            targetSize: Size,
            kepaiTemplate: String
        ) {
            val intent = Intent(activity, InPaintingActivity::class.java)
            intent.putExtra("imgPath", imgPath)
            // When the path is null or empty the extra is left out, and readIntentExtras then
            // reads null.
            if (!oldBitmapPath.isNullOrEmpty()) {
                intent.putExtra("previous_bitmap_path", oldBitmapPath)
            }
            val bundle = Bundle()
            // The target size goes inside a nested bundle stored under the key "bundle".
            bundle.putSize("target_size", targetSize)
            intent.putExtra("bundle", bundle)
            // Must be JSON that Gson can parse into KePaiTemplateModel in readIntentExtras.
            intent.putExtra("kepai_template", kepaiTemplate)
            activity.startActivity(intent)
        }
    }
}
