/*
 * Shows the entrance screen: a looping background video under a continue button, with links to the
 * privacy policy and service terms. Continue launches SnapSelfieActivity. When it returns
 * RESULT_OK with a path, the image is copied into avatar storage and registered through
 * AvatarViewModel. navigateNext then picks the next screen from PayViewModel's template and the
 * first stored avatar. The player is built in onCreate, paused and resumed with the activity and
 * released in onDestroy, while app config from AppConfigViewModel feeds the VIP product id into
 * PayViewModel.
 */
package com.tallerex.kepai.activity.entrance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.blankj.utilcode.util.FileUtils
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import com.tallerex.kepai.database.entity.AvatarData
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import di.EntranceBinding
import ff.PayViewModel
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import java.io.File
import app.storage.FileManager as StoragePaths
import viewmodel.AppConfigViewModel
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.needsEntrance
import app.prefs.userRegion
import app.prefs.userTier
import app.prefs.userType
import app.changeface.AvatarViewModel
import vh.ProjectNavigator
import app.common.Analytics
import com.tallerex.kepai.activity.BaseActivity

class EntranceActivity : BaseActivity<EntranceBinding>() {

    private val avatarViewModel by viewModels<AvatarViewModel>()

    private val payViewModel by viewModels<PayViewModel>()

    /**
     * Assigned in onCreate only after shouldFinish() returns false; reading it when onCreate
     * returned early throws UninitializedPropertyAccessException.
     */
    lateinit var mainViewModel: AppConfigViewModel

    /**
     * Null until setupBackgroundVideo runs, so the lifecycle callbacks use safe calls and do
     * nothing if onCreate returned early.
     */
    private var player: ExoPlayer? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 188) {
            return
        }
        // Only the take-photo and avatar results carry a path to save. Every other request code, and a
        // missing path extra, returns without saving or navigating.
        val capturePath = when (requestCode) {
            SnapSelfieActivity.takePhotoRequestCode(), SnapSelfieActivity.avatarRequestCode() -> {
                data?.getStringExtra(SnapSelfieActivity.resultPathExtra()) ?: return
            }
            else -> return
        }
        // Saving comes first so the avatar is inserted and made current before navigateNext looks
        // at the avatar list.
        saveAvatarFromPath(capturePath)
        navigateNext()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish() is true nothing below runs: no listeners, no player, and
        // mainViewModel stays uninitialized.
        if (shouldFinish()) return
        // Resolves the view model from the activity's store and factory providers; reading value
        // creates it or fetches the existing one right away.
        mainViewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value
        binding.btnContinue.setOnClickListener(object: View.OnClickListener {
           override fun onClick(v: View) {
                // Every click handler here disables its view and re-enables it 500 ms later, so
                // repeated taps inside that window are ignored.
                v.isClickable = false

               var entfuck2 = resources.getBoolean(R.bool.ishuawei);


               // When the flag resource is false the checkbox is hidden and not required, so
               // Continue goes straight to the camera; when it is true the checkbox must be
               // selected, otherwise a toast is shown instead.
               if(binding.ivArgee.isSelected || (!entfuck2)) {
                   this@EntranceActivity.takePhoto()
               }else {
                   ActivityHelper.showToast(message = "请先勾选同意隐私政策.")
               }

                v.postDelayed(object : Runnable {
                    override fun run() {
                        v.isClickable = true
                    }
                }, 500)
            }
        })
        // The product id arrives as a string and is parsed with toInt(), so "12" becomes 12; a
        // null config or null id skips the update.
        mainViewModel.appConfig().observe(this) { config ->
            config?.IOS_vip_productid?.let { productId ->
                payViewModel.setVipProductId(productId.toInt())
            }
        }
        binding.tvAgreePrivacyAct.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                v.isClickable = false
                ActivityHelper.openPrivacyPolicy(this@EntranceActivity)
                v.postDelayed(object : Runnable {
                    override fun run() {
                        v.isClickable = true
                    }
                }, 500)
            }
        })
        binding.tvAgreeTermAct.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                v.isClickable = false
                ActivityHelper.openServiceTerms(this@EntranceActivity)
                v.postDelayed(object : Runnable {
                    override fun run() {
                        v.isClickable = true
                    }
                }, 500)
            }
        })
        setupBackgroundVideo()

        binding.tvAgreePrivacyAct.text = Html.fromHtml("<u>" + getString(R.string.pirvacy_policy) + "</u>")
        binding.tvAgreeTermAct.text = Html.fromHtml("<u>" + getString(R.string.service_terms) + "</u>")

        binding.ivArgee.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isClickable = false
                // Flips the selected state, which is exactly what the Continue handler checks.
                binding.ivArgee.isSelected = binding.ivArgee.isSelected != true
                 v.postDelayed(object : Runnable {
                    override fun run() {
                        v.isClickable = true
                    }
                }, 500)
            }
        })
        var entfuck = resources.getBoolean(R.bool.ishuawei);
        // The checkbox is shown only when the same flag that makes it mandatory is set.
        if(entfuck) binding.ivArgee.visibility= View.VISIBLE else binding.ivArgee.visibility= View.GONE


    }



    override fun createBinding() = EntranceBinding.inflate(layoutInflater)

    override fun onBackPressed() {
        // Back is disabled on this screen.
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Clearing playWhenReady pauses without losing the position, so onResume continues from
        // the same point.
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }


    private fun setupBackgroundVideo() {
        player = ExoPlayer.Builder(this).build()
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.entrance))
        val rawResourceDataSource = RawResourceDataSource(this)
        // The raw data source is opened only to resolve the resource URI, which is read after
        // open; it is closed once the media item holds that URI.
        rawResourceDataSource.open(dataSpec)
        player?.setMediaItem(MediaItem.fromUri(rawResourceDataSource.uri!!))
        rawResourceDataSource.close()
        player?.prepare()
        // Loops the single media item endlessly.
        player?.repeatMode = Player.REPEAT_MODE_ALL
        binding.playerView.player = player

        // With the nesidd flag set, the video starts further in unless the user has the 3/5/7 profile.
        var entfuck2 = resources.getBoolean(R.bool.nesidd);
       val isIOSOverseasFlash = UserSession.userType == 3 &&
                UserSession.userRegion == 5 &&
                UserSession.userTier == 7
        // Playback stays held here; onResume, which runs after onCreate, sets playWhenReady to
        // true and starts it.
        player?.playWhenReady = false
        if(!entfuck2 || isIOSOverseasFlash){
        }else{
            // ExoPlayer positions are in milliseconds, so this starts playback partway into the
            // clip.
            player?.seekTo(28120)
        }
    }

    private fun takePhoto() {
        Analytics.trackEvent("TakePhoto")
        SnapSelfieActivity.startForResult(this, SnapSelfieActivity.takePhotoRequestCode(), true)
    }

    private fun saveAvatarFromPath(sourcePath: String): String {
        val destPath = StoragePaths.avatarFilePath()
        // Copies to the fixed avatar path; the listener returning true tells FileUtils to replace
        // a file already there.
        FileUtils.copy(File(sourcePath), File(destPath)) { _, _ -> true }
        val avatarData = AvatarData(destPath, false, 2)
        avatarViewModel.insertAvatar(avatarData)
        avatarViewModel.setCurrentAvatar(destPath)
        return destPath
    }

    /**
     * Without a selected template the screen simply closes. With one, it either asks for a selfie
     * when no avatar is stored yet, or clears needsEntrance and opens the template editor with the
     * first avatar.
     */
    private fun navigateNext() {
        val selectedTemplate = payViewModel.templateModel.value
        if (selectedTemplate == null) {
            finish()
            return
        }

        val avatar = avatarViewModel.avatars.value?.firstOrNull()
        if (avatar == null) {
            // That result comes back through onActivityResult, which saves it and calls
            // navigateNext again.
            SnapSelfieActivity.startForResult(this, SnapSelfieActivity.avatarRequestCode(), true)
        } else {
            UserSession.needsEntrance = false
            ProjectNavigator.openTemplateEditor(this, selectedTemplate, avatar, true)
            finish()
        }
    }


    companion object {

        /**
         * Starts the screen with no intent flags, so it opens in the caller's task.
         */
        fun start(context: Context) {
            val intent = Intent(context, EntranceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
