/*
 * Shows a finished image work, loads its picture and size from the view model, and offers
 * inpainting, video, save and share actions. The intent extra goes to the view model, which
 * publishes the work data. The observer stores that data and resolves imagePath: when the extra is
 * a directory, the path comes from PathHelper.directoryImagePath; otherwise the work's own path is
 * used. The observer then loads that path with Glide and resizes the container to the work's
 * aspect ratio. Nested click listeners read imageWorkData and imagePath from the activity, so a
 * tap before the data arrives sees null or empty values, and saving runs on an RxJava IO thread
 * before reporting back with toasts.
 */
package com.tallerex.kepai.activity.animeimageresult

import app.common.Analytics
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Size
import android.view.View
import androidx.activity.viewModels
import com.tallerex.kepai.activity.BaseActivity
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.MainActivity
import com.tallerex.kepai.activity.animeimagetovideo.AnimeImageToVideoActivity
import com.tallerex.kepai.activity.inpainting.InPaintingActivity
import com.tallerex.kepai.database.entity.ImageWorkData
import databinding.AnimeImageResultBinding
import io.reactivex.Observable as k_2
import hi.isLargeScreen
import hi.openAppSettings
import hi.requestPermission
import hi.runWhenAttached
import hi.showToast
import imageresult.AnimeImageResultViewModel
import imageresult.PermissionHelper
import me.jessyan.autosize.AutoSizeCompat
import app.media.BitmapSaver as MediaSaver
import media.ShareHelper
import work.WorkPaths as PathHelper
import java.io.File

class AnimeImageResultActivity : BaseActivity<AnimeImageResultBinding>() {
    /**
     * Set only by the work-data observer. It is null until the view model first publishes, so
     * listeners fall back to empty names, empty directories or a 1x1 size.
     */
    var imageWorkData: ImageWorkData? = null
        private set
    /**
     * Defaults to true until loadIntentData replaces it with whether the extra names a directory.
     * It decides how imagePath is derived and whether the inpaint, video and edit views stay
     * visible.
     */
    var isDirectory: Boolean = true
        private set
    /**
     * Width divided by height, used as the container's aspect ratio. This default is what the
     * first postAspectRatioUpdate in onCreate applies, and it holds until the work data arrives.
     */
    private var aspectRatio: Float = 1.7777778f
    /**
     * The resolved file that every save and share action reads. It stays empty until the
     * observer's runWhenAttached block runs.
     */
    var imagePath: String = ""
    val viewModel: AnimeImageResultViewModel by viewModels()

    companion object {
        // Extra key carrying either a work directory or a single file path; loadIntentData tells
        // the two apart with FileUtils.isDir.
        val IMAGE_DATA_KEY = "key_image_data"

        // The caller's string becomes the only extra in the intent; no other data is passed to the
        // activity.
        fun start(context: Context, imageWorkDir: String) {
            val intent = Intent(context, AnimeImageResultActivity::class.java)
            intent.putExtra(IMAGE_DATA_KEY, imageWorkDir)
            context.startActivity(intent)
        }
    }

    /**
     * Base size in dp; getResources passes the same 778 to AutoSizeCompat, so both values must
     * change together.
     */
    override fun getSizeInDp(): Float {
        return 778f
    }

    override fun createBinding(): AnimeImageResultBinding {
        return AnimeImageResultBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup entirely when the base class says the activity should close, so no observer
        // or listener below gets attached.
        if (shouldFinish()) return
        // Must run before hideViewsIfNotDirectory, because isDirectory keeps its default of true
        // until loadIntentData sets it.
        loadIntentData()
        // Applies the default ratio at once; the observer posts again with the real ratio once the
        // work data loads.
        postAspectRatioUpdate()
        bindClickListeners()
        hideViewsIfNotDirectory()
        // Only one share bar is visible at a time. INVISIBLE rather than GONE keeps the hidden
        // bar's space in the layout.
        if (isLargeScreen()) {
            binding.bottomShareChinaRoot.visibility = View.VISIBLE
            binding.bottomShare.root.visibility = View.INVISIBLE
        } else {
            binding.bottomShareChinaRoot.visibility = View.INVISIBLE
            binding.bottomShare.root.visibility = View.VISIBLE
        }
    }

    fun loadIntentData() {
        // A missing extra becomes an empty string, which is still handed to the view model and to
        // FileUtils.isDir.
        val imageData = intent.getStringExtra(IMAGE_DATA_KEY) ?: ""
        viewModel.loadWorkData(imageData)
        isDirectory = FileUtils.isDir(imageData)
        // Observed with this activity as lifecycle owner. Each new value replaces imageWorkData,
        // reloads the image and recomputes the ratio.
        viewModel.workData().observe(this) { image ->
            imageWorkData = image
            runWhenAttached {
                // For a directory, the shown file comes from directoryImagePath(workDir);
                // otherwise workDir is itself the file. A null workDir in the file case leaves
                // path null and imagePath empty.
                val path =
                    if (isDirectory) PathHelper.directoryImagePath(imageWorkData?.workDir ?: "") else imageWorkData?.workDir
                imagePath = path ?: ""
                Glide.with(this@AnimeImageResultActivity)
                    .load(path)
                    .into(binding.ivImage)
            }
            // Float divided by Int: a 1080x1920 work gives 1080/1920 = 0.5625. A height of 0
            // yields Infinity rather than an exception.
            this@AnimeImageResultActivity.aspectRatio =
                image.width.toFloat().div(image.height)
            postAspectRatioUpdate()
        }
    }

    /**
     * Posts to the container so the ratio is set through its message queue. Any exception while
     * reaching the binding is swallowed, and then nothing is posted.
     */
    fun postAspectRatioUpdate() {
        try {
            val uiHandler = binding.imageContainer
            uiHandler?.post {
                binding.imageContainer.setAspectRatio(aspectRatio)
            }
        } catch (e: Exception) {
        }
    }

    // Each listener disables its view and re-enables it after the delay to ignore repeated taps.
    fun bindClickListeners() {
        // Every listener gets the same 500 ms lockout plus a reference to this activity, so it
        // reads imageWorkData and imagePath at tap time rather than at binding time.
        binding.ivInpaint.setOnClickListener(InpaintClickListener(binding.ivInpaint, 500, this))
        binding.llVideo.setOnClickListener(VideoClickListener(binding.llVideo, 500, this))
        binding.bottomShare.tvSave.setOnClickListener(
            ShareSaveClickListener(
                binding.bottomShare.tvSave,
                500,
                this
            )
        )
        binding.bottomShare.tvMore.setOnClickListener(
            MoreClickListener(
                binding.bottomShare.tvMore,
                500,
                this
            )
        )
        binding.bottomShare.tvFacebook.setOnClickListener(
            FacebookClickListener(
                binding.bottomShare.tvFacebook,
                500,
                this
            )
        )
        binding.bottomShare.tvIns.setOnClickListener(
            InstagramClickListener(
                binding.bottomShare.tvIns,
                500,
                this
            )
        )
        binding.bottomShare.tvTiktok.setOnClickListener(
            TikTokClickListener(
                binding.bottomShare.tvTiktok,
                500,
                this
            )
        )

        // Listeners on bottomShareChina are wired even when onCreate makes that bar invisible;
        // visibility alone decides which set the user can reach.
        binding.bottomShareChina.tvTiktok.setOnClickListener(
            DouyinClickListener(
                binding.bottomShareChina.tvTiktok,
                500,
                this
            )
        )
        binding.bottomShareChina.tvMore.setOnClickListener(
            ChinaMoreClickListener(
                binding.bottomShareChina.tvMore,
                500,
                this
            )
        )
        binding.bottomShareChina.tvWeChat.setOnClickListener(
            WeChatClickListener(
                binding.bottomShareChina.tvWeChat,
                500,
                this
            )
        )
        binding.bottomShareChina.tvSave.setOnClickListener(
            SaveClickListener(
                binding.bottomShareChina.tvSave,
                500,
                this
            )
        )

        binding.ivHome.setOnClickListener(HomeClickListener(binding.ivHome, 500, this))
        binding.ivBack.setOnClickListener(
            BackClickListener(binding.ivBack, 500, this)
        )
    }

    /**
     * Opens inpainting for the current work, deriving both the source image path and the
     * previous-bitmap path from the same workDir.
     */
    private class InpaintClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            // An unloaded work is tracked under an empty name.
            Analytics.trackInpaint(activity.imageWorkData?.name ?: "")
            val workDir = activity.imageWorkData?.workDir ?: ""
            InPaintingActivity.start(
                activity,
                PathHelper.imgPath(workDir),
                PathHelper.previousBitmapPath(workDir),
                Size(
                    activity.imageWorkData?.width ?: 1,
                    activity.imageWorkData?.height ?: 1
                ),
                activity.imageWorkData?.kepaiTemplate ?: ""
            )
            // Posted on the view itself, so the re-enable runs on the main thread once delayMillis
            // has passed, whatever the launched screen does.
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        /**
         * Each listener nests its own copy of this runnable; it only restores clickability.
         */
        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    /**
     * Single-file works hide the inpaint, video and edit entries. INVISIBLE keeps their layout
     * space, so the remaining views do not shift.
     */
    fun hideViewsIfNotDirectory() {
        if (!isDirectory) {
            binding.ivInpaint.visibility = View.INVISIBLE
            binding.llVideo.visibility = View.INVISIBLE
            binding.llEdit.visibility = View.INVISIBLE
        }
    }

    private class BackClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            // Back is routed through onBackPressed, so any back handling registered on the
            // activity also applies to this button.
            activity.onBackPressed()
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    private class HomeClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            target.isClickable = false
            // Home opens the main screen through MainActivity.launch, passing this activity as the
            // context.
            MainActivity.launch(activity)
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    private class VideoClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            target.isClickable = false
            // When data is still null, the tap only re-enables the view: no analytics or
            // navigation happen for an unloaded work.
            activity.imageWorkData?.let { imageWorkData ->
                Analytics.trackVideo(imageWorkData.name)
                Analytics.trackVideoName(imageWorkData.name)
                // The whole work record is handed over, not just a path.
                AnimeImageToVideoActivity.start(activity, imageWorkData)
            }
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    private class WeChatClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            // Shares imagePath to a fixed target package string. An empty imagePath still produces
            // a File with an empty path.
            ShareHelper.shareFile(activity, "", File(activity.imagePath), "com.tencent.mm", "")
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    private class SaveClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            // On API 33 (TIRAMISU) and above, saving starts directly. Below that, only
            // PermissionHelper.requestStorage is called here, and any save after a grant depends
            // on that helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.saveMedia()
            } else {
                PermissionHelper.requestStorage(activity)
            }
            // Tracked whenever the button is tapped, regardless of the save's later result;
            // ShareSaveClickListener tracks before starting instead of after.
            Analytics.trackSave(activity.imageWorkData?.name ?: "")
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    private class ShareSaveClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            target.isClickable = false
            Analytics.trackSave(activity.imageWorkData?.name ?: "")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.saveMedia()
            } else {
                PermissionHelper.requestStorage(activity)
            }
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    fun saveMedia() {
        // Picks the saver by suffix: /x/out.mp4 goes to saveVideo, while /x/out.png or an empty
        // path goes to saveImage.
        imagePath?.let { imgPath ->
            if (imgPath.endsWith(".mp4")) {
                // Observable.create runs the save on an IO thread. An exception thrown inside
                // reaches the error callback, which shows the same failure toast as a false
                // result.
                k_2.create<Boolean> { emitter ->
                    emitter.onNext(MediaSaver.saveVideo(this, imgPath))
                }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ success ->
                        if (success) {
                            // Toasts are shown after observeOn, so they run on the main thread.
                            val stringFromResId = getString(R.string.save_to_album_sucess)
                            stringFromResId.showToast()
                            // A successful save then triggers requestPermission, and a reported
                            // status of 5 opens the app settings.
                            requestPermission { status ->
                                if (status == 5) {
                                    openAppSettings()
                                }
                            }
                        } else {
                            val stringFromResId = getString(R.string.save_to_album_failed)
                            stringFromResId.showToast()
                        }
                    }, { e ->
                        val stringFromResId = getString(R.string.save_to_album_failed)
                        stringFromResId.showToast()
                    }, {

                    })
            } else {
                // Same pipeline as the video branch, with saveImage doing the work.
                k_2.create<Boolean> { emitter ->
                    emitter.onNext(MediaSaver.saveImage(this, imgPath))
                }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ success ->
                        if (success) {
                            val stringFromResId = getString(R.string.save_to_album_sucess)
                            stringFromResId.showToast()
                            requestPermission { status ->
                                if (status == 5) {
                                    openAppSettings()
                                }
                            }
                        } else {
                            val stringFromResId = getString(R.string.save_to_album_failed)
                            stringFromResId.showToast()
                        }
                    }, { e ->
                        val stringFromResId = getString(R.string.save_to_album_failed)
                        stringFromResId.showToast()
                    }, {

                    })
            }
        }
    }

    /**
     * Shares imagePath with the "more" target string instead of a package name, and records the
     * tap first.
     */
    private class MoreClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            Analytics.trackMore()
            ShareHelper.shareFile(activity, "", File(activity.imagePath), "more", "")
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    /**
     * Same action as MoreClickListener, bound to the second share bar so either layout reaches it.
     */
    private class ChinaMoreClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            Analytics.trackMore()
            ShareHelper.shareFile(activity, "", File(activity.imagePath), "more", "")
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    private class FacebookClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            // Same flow as the other share listeners; only the target package string differs.
            ShareHelper.shareFile(activity, "", File(activity.imagePath), "com.facebook.katana", "")
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    private class InstagramClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            // Same flow as the other share listeners; only the target package string differs.
            ShareHelper.shareFile(
                activity,
                "",
                File(activity.imagePath),
                "com.instagram.android",
                ""
            )
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    private class TikTokClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            // Same flow as the other share listeners; only the target package string differs.
            ShareHelper.shareFile(
                activity,
                "",
                File(activity.imagePath),
                "com.zhiliaoapp.musically",
                ""
            )
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    private class DouyinClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: AnimeImageResultActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            target.isClickable = false
            // Same flow as the other share listeners, serving the second share bar; only the
            // target package string differs.
            ShareHelper.shareFile(
                activity,
                "",
                File(activity.imagePath),
                "com.ss.android.ugc.aweme",
                ""
            )
            target.postDelayed(EnableClickRunnable(target), delayMillis)
        }

        private class EnableClickRunnable(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
    }

    override fun getResources(): Resources {
        // Density conversion runs only on the main thread; calls from other threads skip it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            // Uses the same 778 dp base as getSizeInDp, measured along the axis that isBaseOnWidth
            // selects.
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                778f, isBaseOnWidth()
            )
        }
        // Returns the base class's getOriginalResources, not the object just passed to
        // AutoSizeCompat.
        return super.getOriginalResources()
    }
}
