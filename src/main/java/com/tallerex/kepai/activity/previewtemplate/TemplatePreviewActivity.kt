/*
 * Shows a vertical, snapping list of template videos starting at a chosen index, together with the
 * selected template's name, cover and favorite state. launch and start put the template list in
 * TemplateStorage and pass only the index and type as extras; onCreate reads them back, maps the
 * type to an FxSection, and feeds the list and the selection into TemplatePreviewViewModel, whose
 * observers update the screen. Playback follows the lifecycle: the player in playerRef is paused
 * in onPause and resumed in onResume, and the adapter's players are released in onStop and
 * onDestroy.
 */
package com.tallerex.kepai.activity.previewtemplate

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BaseBindingActivity
import app.databinding.LottieItemBinding2
import app.home.category.FxSection
import app.player.controls.TemplateAdapter
import app.preview.template.CenteredVideoScrollListener
import app.preview.template.FavoriteStateObserver
import app.preview.template.FavoriteToggleClickListener
import app.preview.template.HideOnTouchListener
import app.preview.template.PlayerDetachListener
import app.preview.template.PlayerReleaseListener
import app.preview.template.PreviewBackClickListener
import app.preview.template.TemplateListObserver
import app.preview.template.TemplateNameObserver
import app.preview.template.TemplatePreviewViewModel
import app.preview.template.TemplateSelectHandler
import app.preview.template.TemplateSelectionListener
import app.preview.template.TemplateSnapHelper
import app.prefs.SharedPrefsStore
import app.prefs.showSwipeUpGuide
import app.template.TemplateStorage
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.CustomRecyclerView
import com.tallerex.kepai.models.KePaiTemplateModel
import com.app.core.widget.SnapScrollListener
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class TemplatePreviewActivity : BaseBindingActivity<ViewBinding>() {
    val previewAdapter by lazy { TemplateAdapter() }
    /**
     * Set outside this class; every use goes through get()?., so when it is unset or the view has
     * been collected the call does nothing.
     */
    var playerRef: WeakReference<PlayerView>? = null
    /**
     * Overwritten in onCreate from the type extra before the adapter gets it.
     */
    var previewType = FxSection.Slides
    val viewModel: TemplatePreviewViewModel by viewModels()
    /**
     * Casts binding, so it is valid only once createBinding has produced the LottieItemBinding2.
     */
    private val templateBinding
        get() = binding as LottieItemBinding2

    fun resumePlayer() {
        playerRef?.get()?.player?.playWhenReady = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        templateBinding.list.adapter = previewAdapter
        previewAdapter.onItemClick = TemplateSelectHandler(this)

        templateBinding.list.apply {
            layoutManager = LinearLayoutManager(this@TemplatePreviewActivity, RecyclerView.VERTICAL, false)

            val snapper = TemplateSnapHelper(this@TemplatePreviewActivity).apply {
                attachToRecyclerView(templateBinding.list)
            }

            // SnapScrollListener is given the same snap helper that is attached to the list, so
            // the selection listener hears about the item that snapping settles on.
            addOnScrollListener(
                SnapScrollListener(
                    snapHelper = snapper,
                    listener = TemplateSelectionListener(this@TemplatePreviewActivity)
                )
            )
            // The recycler listener fires as item views are recycled and the attach-state listener
            // as children detach; both deal with items leaving the screen.
            setRecyclerListener(PlayerReleaseListener.INSTANCE)
            addOnScrollListener(CenteredVideoScrollListener(this@TemplatePreviewActivity))
            addOnChildAttachStateChangeListener(PlayerDetachListener())
        }
        val position = intent.getIntExtra(KEY_INDEX, DEFAULT_INDEX)
        val type = intent.getIntExtra(KEY_TYPE, DEFAULT_TYPE)
        // Example: type 1 gives Slides and 2 gives Fx; 0, the default when the extra is absent,
        // and any other value give Face.
        previewType = when (type) {
            1 -> FxSection.Slides
            2 -> FxSection.Fx
            else -> FxSection.Face
        }
        previewAdapter.displayMode = previewType

        viewModel.selectedTemplate.observe(
            this,
            TemplateNameObserver(this)
        )
        viewModel.templates.observe(
            this,
            TemplateListObserver(this, Ref.IntRef().apply { element = position })
        )
        viewModel.favorites.observe(
            this,
            FavoriteStateObserver(this)
        )
        // The observers are registered before the values are set; with a LifecycleOwner they
        // receive them once the activity is started.
        viewModel.templates.value = TemplateStorage.templates
        // getOrNull leaves selectedTemplate untouched for an index outside the list, for example
        // index 5 with three templates, so template below may then be null.
        viewModel.templates.value?.getOrNull(position)?.let {
            viewModel.selectedTemplate.value = it
        }

        templateBinding.cover.setOnClickListener(PreviewBackClickListener(this))
        templateBinding.imageView.setOnClickListener(FavoriteToggleClickListener(this))
        templateBinding.partyOne.setOnTouchListener(HideOnTouchListener.INSTANCE)

        val template = viewModel.selectedTemplate.value
        // Reads the selection directly rather than through the observer, so the cover is requested
        // during onCreate.
        Glide.with(this@TemplatePreviewActivity)
            .load(template?.cover)
            .into(templateBinding.image)
        // When the swipe-up guide flag is set, partyOne starts invisible; HideOnTouchListener is
        // also attached to it above.
        if (SharedPrefsStore.showSwipeUpGuide) {
            templateBinding.partyOne.visibility = View.INVISIBLE
        }
    }


    override fun createBinding(): ViewBinding {
        // Views are looked up one by one; the id of the first missing view is reported.
        val view: View = layoutInflater.inflate(R.layout.activity_template_preview, null, false)
        // Example: if iv_back is absent, missingId is R.id.iv_back at that point and its resource
        // name goes into the message.
        var missingId = R.id.cl_header
        val header = view.findViewById<ConstraintLayout>(R.id.cl_header)
        if (header != null) {
            missingId = R.id.fl_video_container
            val videoContainer = view.findViewById<CardView>(R.id.fl_video_container)
            if (videoContainer != null) {
                missingId = R.id.iv_back
                val back = view.findViewById<ImageView>(R.id.iv_back)
                if (back != null) {
                    missingId = R.id.iv_like
                    val like = view.findViewById<AppCompatImageView>(R.id.iv_like)
                    if (like != null) {
                        missingId = R.id.rv_template_video
                        val templateList = view.findViewById<CustomRecyclerView>(R.id.rv_template_video)
                        if (templateList != null) {
                            missingId = R.id.swipe_up_guide
                            val swipeUpGuide = view.findViewById<LottieAnimationView>(R.id.swipe_up_guide)
                            if (swipeUpGuide != null) {
                                missingId = R.id.transition_view
                                val transitionView = view.findViewById<ImageView>(R.id.transition_view)
                                if (transitionView != null) {
                                    missingId = R.id.tv_effect_name
                                    val effectName = view.findViewById<TextView>(R.id.tv_effect_name)
                                    if (effectName != null) {
                                        return LottieItemBinding2(
                                            view as ConstraintLayout,
                                            header,
                                            videoContainer,
                                            back,
                                            like,
                                            templateList,
                                            swipeUpGuide,
                                            transitionView,
                                            effectName
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player held through playerRef as well as the adapter's players.
        playerRef?.get()?.player?.release()
        previewAdapter.releasePlayers()
    }

    override fun onPause() {
        super.onPause()
        playerRef?.get()?.player?.playWhenReady = false
    }

    override fun onRestart() {
        super.onRestart()
        // onStop released the adapter's players, so coming back to the screen forces every item to
        // rebind.
        previewAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        resumePlayer()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        previewAdapter.releasePlayers()
    }

    companion object {
        private const val KEY_INDEX = "index"
        private const val KEY_TYPE = "type"
        private const val DEFAULT_INDEX = 0
        private const val DEFAULT_TYPE = 0

        /**
         * The shared element transition animates into a view with the same transitionName in this
         * activity's layout.
         */
        fun launch(
            context: Activity,
            index: Int,
            type: Int,
            templates: List<KePaiTemplateModel>,
            sharedView: View,
            transitionName: String
        ) {
            val transitionBundle = ActivityOptions
                .makeSceneTransitionAnimation(context, sharedView, transitionName)
                .toBundle()

            // The list goes through TemplateStorage rather than the intent and must be stored
            // before the activity starts, since onCreate reads it.
            TemplateStorage.templates = templates
            val intent = Intent(context, TemplatePreviewActivity::class.java).apply {
                putExtra(KEY_INDEX, index)
                putExtra(KEY_TYPE, type)
            }
            context.startActivity(intent, transitionBundle)
        }

        // collections: the other versions' start form (collection, label and hot-list screens), without a shared view
        fun start(context: Activity, index: Int, type: Int?, templates: List<KePaiTemplateModel>, from: String) {
            TemplateStorage.templates = templates
            // No transition here; a null type falls back to DEFAULT_TYPE, which onCreate maps to
            // Face.
            context.startActivity(Intent(context, TemplatePreviewActivity::class.java).putExtra(KEY_INDEX, index).putExtra(KEY_TYPE, type ?: DEFAULT_TYPE))
        }

        /** `TemplatePreviewActivity.LAUNCHER.start(...)`, the label screen's form of [start]. */
        val LAUNCHER get() = this
    }
}
