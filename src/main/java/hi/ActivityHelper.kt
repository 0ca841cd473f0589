package hi

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.prefs.SharedPrefsStore
import app.prefs.alreadyAgreeTerms
import app.view.util.CommonUtilsKt
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.activity.webview.Webviewctivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.reactivex.disposables.Disposable
import kotlin.random.Random

/**
 * The toast, dialog, link and guard helpers of the other versions' screens (their ActivityHelper,
 * DialogUtils and AgreementUtils are this object under import aliases; the top-level forms are
 * below it).
 */
object ActivityHelper {
    private val firstLaunch: Boolean by lazy {
        val launched = SharedPrefsStore.getBoolean("launchedBefore", false)
        SharedPrefsStore.putBoolean("launchedBefore", true)
        !launched
    }

    fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) CommonUtilsKt.showToast(message)
    }

    fun showMessage(message: String?) = showToast(message)
    fun showTip(message: String?) = showToast(message)
    fun showError(message: String?) = showToast(message)
    fun showErrorToast(message: String?) = showToast(message)

    /** The terms and privacy agreement; agreeing stores it and runs onAgreed, refusing leaves. */
    fun showPrivacyAgreement(activity: Activity, onAgreed: () -> Unit) {
        if (SharedPrefsStore.alreadyAgreeTerms) {
            onAgreed()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_agreement_title)
            .setMessage(R.string.privacy_agreement_text)
            .setCancelable(false)
            .setNeutralButton(R.string.pirvacy_policy) { _, _ ->
                openPrivacyPolicy(activity)
                showPrivacyAgreement(activity, onAgreed)
            }
            .setNegativeButton(R.string.disagree) { _, _ -> activity.finish() }
            .setPositiveButton(R.string.agree) { _, _ ->
                SharedPrefsStore.alreadyAgreeTerms = true
                onAgreed()
            }
            .show()
    }

    /** True on the first start of the app after installation (the whole first run). */
    fun isFirstLaunch(): Boolean = firstLaunch

    /** Purchases are offered on this build (WeChat pay). */
    fun isPurchaseEnabled(): Boolean = true

    /**
     * No app-store update service is reachable here; the forced update comes from the config's
     * android_min_version instead, so the callback is not called.
     */
    fun checkUpdate(activity: Activity, callback: (Int) -> Unit) {}

    fun openAppStore(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            showToast(activity.getString(R.string.no_app_store))
        }
    }

    fun openMarket(activity: Activity) = openAppStore(activity)
    fun openRatePage(activity: Activity) = openAppStore(activity)

    /** The server's banner popup: its picture; a tap on it runs onClick. */
    fun showBannerPopup(activity: Activity, cover: String, name: String, onClick: () -> Unit) {
        val dialog = Dialog(activity, R.style.BaseDialog)
        val image = ImageView(activity).apply {
            adjustViewBounds = true
            contentDescription = name
        }
        // a width of its own: in the wrap-sized dialog the picture then loads at its own ratio
        dialog.setContentView(image, ViewGroup.LayoutParams(activity.resources.displayMetrics.widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT))
        Glide.with(activity).load(cover).into(image)
        image.setOnClickListener {
            dialog.dismiss()
            onClick()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    fun startBreathAnimation(view: View) {
        view.startAnimation(ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 800
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun openPrivacyPolicy(context: Context) = CommonUtilsKt.openPrivacyPolicy(context)
    fun openServiceTerms(context: Context) = CommonUtilsKt.openTermsOfUse(context)
    fun openUserTerms(context: Context) = CommonUtilsKt.openTermsOfUse(context)
    fun openVipContract(context: Context) = Webviewctivity.start(context, "file:///android_asset/html/VipContract_chs.html")
    fun openAppSettings(context: Context) = CommonUtilsKt.openAppSettings(context)

    /** WeChat sign-in, as the launcher's login sends it. */
    fun openAgreement() {
        val api = CommonApplication.wxApi
        if (api.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_gg_login_state"
            api.sendReq(req)
        } else {
            CommonUtilsKt.showToast("您的设备未安装微信客户端！")
        }
    }

    fun showConfirmDialog(activity: Activity, title: String, message: String, cancel: String, confirm: String, onConfirm: () -> Unit) =
        showConfirmDialog(activity, title, message, cancel, confirm, {}, onConfirm)

    fun showConfirmDialog(activity: Activity, title: String, message: String, confirm: String, onConfirm: () -> Unit, onCancel: () -> Unit) =
        showConfirmDialog(activity, title, message, activity.getString(R.string.cancel), confirm, onCancel, onConfirm)

    fun showConfirmDialog(activity: Activity, title: String, message: String, cancel: String, confirm: String, onCancel: () -> Unit, onConfirm: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancel) { _, _ -> onCancel() }
            .setPositiveButton(confirm) { _, _ -> onConfirm() }
            .show()
    }

    fun showTipDialog(activity: Activity, title: String, content: String, confirm: String, onConfirm: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(confirm) { _, _ -> onConfirm() }
            .show()
    }

    /** Asks for a rating of 1 to 5; the callback gets the choice (5 leads to the store). */
    fun showRateDialog(activity: Activity, callback: (Int) -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_title)
            .setItems(arrayOf("1", "2", "3", "4", "5")) { _, which -> callback(which + 1) }
            .show()
    }

    fun isAlive(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed

    fun runIfAlive(activity: Activity?, block: () -> Unit) { if (isAlive(activity)) block() }
    fun runIfActive(activity: Activity?, block: () -> Unit) = runIfAlive(activity, block)
    fun runWithActivity(activity: Activity?, block: () -> Unit) = runIfAlive(activity, block)
    fun runOnActivity(activity: Activity?, block: () -> Unit) = runIfAlive(activity, block)
    fun runSafely(activity: Activity?, block: () -> Unit) = runIfAlive(activity, block)
    fun runWhenReady(activity: Activity?, block: () -> Unit) = runIfAlive(activity, block)
    fun runWhenReady(activity: Activity?, ready: Boolean, block: () -> Unit) { if (ready) runIfAlive(activity, block) }
    fun showAvatarDialog(activity: Activity?, block: () -> Unit) = runIfAlive(activity, block)

    fun afterLayout(activity: Activity, block: () -> Unit) {
        activity.window.decorView.post { runIfAlive(activity, block) }
    }

    fun randomInt(bound: Int): Int = Random.nextInt(bound)

    /** The tip of a ranking is shown once; this records that it was. */
    fun setTipEnabled(activity: Activity) = SharedPrefsStore.putBoolean("rankTipShown", true)

    fun dispose(disposable: Disposable?) = disposable.safeDispose()
    fun disposeSafely(disposable: Disposable?) = disposable.safeDispose()

    // faceswap: the confirm-selfie screen's guarded image load and the saved-faces delete dialog
    fun withPermission(activity: Activity?, block: () -> Unit) = runIfAlive(activity, block)
    fun showDeleteConfirm(activity: Activity, title: String, message: String, cancel: String, delete: String, onConfirm: () -> Unit) =
        showConfirmDialog(activity, title, message, cancel, delete, onConfirm)
    /** A time tag for the purchase source: 1 date, 2 date and hour, else date and time (ms resolution dropped). */
    fun timeTag(kind: Int): String = java.text.SimpleDateFormat(when (kind) { 1 -> "yyyyMMdd"; 2 -> "yyyyMMddHH"; else -> "yyyyMMddHHmmss" }, java.util.Locale.US).format(java.util.Date())

    // portrait: the picker's face check and the preview's image guard
    /**
     * Android's FaceDetector on the bitmap (at most 2 faces): the callback gets the face square (twice the eye distance
     * around the face's centre, each way) and 0, or null and the reason: 0 no face, 1 face too small (eyes under 1/20 of
     * the shorter side), 2 more than one face.
     */
    fun detectFace(activity: Activity, bitmap: Bitmap, callback: (Bitmap?, Int) -> Unit) {
        val even = bitmap.width - bitmap.width % 2
        val source = bitmap.copy(Bitmap.Config.RGB_565, false)
        val input = if (even == source.width) source else Bitmap.createBitmap(source, 0, 0, even, source.height)
        val faces = arrayOfNulls<android.media.FaceDetector.Face>(2)
        val found = android.media.FaceDetector(input.width, input.height, 2).findFaces(input, faces)
        val face = faces[0]
        when {
            found == 0 || face == null -> callback(null, 0)
            found > 1 -> callback(null, 2)
            face.eyesDistance() < minOf(input.width, input.height) / 20f -> callback(null, 1)
            else -> {
                val mid = android.graphics.PointF()
                face.getMidPoint(mid)
                val half = (face.eyesDistance() * 2).toInt()
                val left = (mid.x.toInt() - half).coerceAtLeast(0)
                val top = (mid.y.toInt() - half).coerceAtLeast(0)
                val size = minOf(half * 2, bitmap.width - left, bitmap.height - top)
                callback(Bitmap.createBitmap(bitmap, left, top, size, size), 0)
            }
        }
    }

    fun onCoverReady(activity: Activity?, block: () -> Unit) = runIfAlive(activity, block)
    // collections: the digg ranking's rules, the user-picture screen's tip button
    fun showTipDialog(activity: Activity) = showTipDialog(activity, activity.getString(R.string.collections_rank_tip_title),
        activity.getString(R.string.collections_rank_tip), activity.getString(R.string.confirm)) {}

    // anime: bitmap sizing of the anime screens; the rate dialog and store page under the names they call
    /** The bitmap scaled so that its longer side is at most [maxSize] (the bitmap itself when it is smaller). */
    fun scaleToMaxSize(maxSize: Int, bitmap: Bitmap): Bitmap {
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= maxSize) return bitmap
        val scale = maxSize.toFloat() / longer
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }

    /** The bitmap in ARGB_8888 (a copy when it has another config), as the pictures of a task are written. */
    fun normalizeBitmap(bitmap: Bitmap): Bitmap =
        if (bitmap.config == Bitmap.Config.ARGB_8888) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, false)

    /** The middle of the bitmap cut to the aspect aspectWidth:aspectHeight. */
    fun resizeBitmap(aspectWidth: Int, aspectHeight: Int, bitmap: Bitmap?): Bitmap {
        val source = bitmap ?: Bitmap.createBitmap(aspectWidth.coerceAtLeast(1), aspectHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val ratio = aspectWidth.coerceAtLeast(1).toFloat() / aspectHeight.coerceAtLeast(1)
        var width = source.width
        var height = (width / ratio).toInt()
        if (height > source.height) {
            height = source.height
            width = (height * ratio).toInt()
        }
        width = width.coerceIn(1, source.width)
        height = height.coerceIn(1, source.height)
        return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
    }

    // AI detector: the frame its preview fills
    /** The largest rect of [frame]'s aspect inside [size], centred. */
    fun calculateFitRect(frame: Rect, size: Size): Rect {
        val scale = minOf(size.width.toFloat() / frame.width(), size.height.toFloat() / frame.height())
        val width = (frame.width() * scale).toInt()
        val height = (frame.height() * scale).toInt()
        val left = (size.width - width) / 2
        val top = (size.height - height) / 2
        return Rect(left, top, left + width, top + height)
    }

    /** The rate dialog (AnimeImageToVideo's name for it). */
    fun showWithCallback(activity: Activity, callback: (Int) -> Unit) = showRateDialog(activity, callback)

    /** Hides the screen's loading dialog. */
    fun hideLoading(activity: Activity) = (activity as? com.tallerex.kepai.activity.BaseActivity<*>)?.hideLoading()
}

fun showToast(message: String?) = ActivityHelper.showToast(message)

@JvmName("showToastOf")
fun String?.showToast() = ActivityHelper.showToast(this)

fun String?.toast() = ActivityHelper.showToast(this)

fun Activity.showToast(message: String?) = ActivityHelper.showToast(message)

fun Disposable?.safeDispose() {
    if (this != null && !isDisposed) dispose()
}

fun showConfirmDialog(activity: Activity, title: String, message: String, cancel: String, confirm: String, onConfirm: () -> Unit) =
    ActivityHelper.showConfirmDialog(activity, title, message, cancel, confirm, onConfirm)

/** A one-button dialog. */
fun Activity.showDialog(activity: Activity, title: String, message: String, button: String, onClick: () -> Unit) =
    ActivityHelper.showTipDialog(activity, title, message, button, onClick)

/** The "submitted" answer of a form; closing it runs onDone. */
fun Activity.showResultDialog(onDone: () -> Unit) =
    ActivityHelper.showTipDialog(this, getString(R.string.submit_success), "", getString(R.string.confirm), onDone)

fun Activity.runWithActivity(block: () -> Unit) = ActivityHelper.runIfAlive(this, block)

fun Activity.runIfAlive(block: () -> Unit) = ActivityHelper.runIfAlive(this, block)

// editorchoice: the show case's "saved" dialog; its answer 5 (rate us) opens the store
fun ActivityHelper.showSavedDialog(activity: Activity, callback: (Int) -> Unit) = showRateDialog(activity, callback)

fun ActivityHelper.handleSavedDialogChoice(activity: Activity) = openAppStore(activity)

fun ActivityHelper.getPrice(goods: Int): String = app.ui.base.ProductCatalog.skus.firstOrNull { it.id == goods }?.priceLabel ?: ""

// anime: the result screen's helpers under the names it imports from package extensions
/** Whether the Chinese share bar (WeChat, Douyin) is shown instead of the other one: a Chinese locale. */
fun Activity.isLargeScreen(): Boolean = java.util.Locale.getDefault().language == "zh"

/** Runs the block while the activity is alive. */
fun Activity.runWhenAttached(block: () -> Unit) = ActivityHelper.runIfAlive(this, block)

/** The rate dialog (the result screen's name for it). */
fun Activity.requestPermission(callback: (Int) -> Unit) = ActivityHelper.showRateDialog(this, callback)

/** The app's page in the system settings. */
fun Activity.openAppSettings() = app.view.util.CommonUtilsKt.openAppSettings(this)
