/*
 * Provides the landscape variant of a recording screen on top of RecordActivity. It fixes the
 * capture aspect ratio at 16:9 and builds a RecordingBinding from the activity_landscape layout.
 * createBinding inflates the layout, then fetches eighteen required child views one after another,
 * and each lookup runs only once every earlier one has succeeded. When all are found, they are
 * passed with the root ConstraintLayout to the binding. The first view that is absent stops the
 * chain, and its resource name is reported in a NullPointerException. The class keeps no state of
 * its own.
 */
package com.tallerex.kepai.activity.recording

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding

import app.databinding.RecordingBinding
import app.camera.capture.RecordActivity

import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.size.AspectRatio
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.GhostMediaGuideViewLandscape
import com.tallerex.kepai.customviews.MediaGuideViewLandscape
import com.tallerex.kepai.customviews.RecordProgressView
import com.tallerex.kepai.customviews.lrcview.LrcView

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Adds no fields; its behaviour comes from the two overrides below and from how RecordActivity
 * uses them.
 */
class LandscapeActivity : RecordActivity() {
    /**
     * Width to height is 16 to 9, so the configured frame is wider than tall; PortraitActivity
     * uses the swapped 9 to 16 ratio.
     */
    override fun createRecordConfig(): AspectRatio = AspectRatio.of(16, 9)

    /**
     * Does nothing beyond the superclass call, so all setup on creation is inherited from
     * RecordActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Looks up each required view in a fixed order and returns a RecordingBinding only if every
     * one is found, otherwise it throws. Because the lookups are nested, a later view is never
     * looked up once an earlier one is missing.
     */
    override fun createBinding(): ViewBinding {
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root and is not added to any hierarchy here. With no parent, the root's layout_*
        // attributes are not resolved against one at this point.
        val view = layoutInflater.inflate(R.layout.activity_landscape, null, false)
        // id is reassigned just before every lookup, so when a lookup returns null it still holds
        // that view's ID and the error path at the end can name it.
        var id = R.id.camera
        val camera = view.findViewById<CameraView>(id)
        if (camera != null) {
            // The two Group views are looked up only for the landscape layout; the portrait
            // binding has no equivalent fields.
            id = R.id.finish_invisible_group
            val finishInvisibleGroup = view.findViewById<Group>(id)
            if (finishInvisibleGroup != null) {
                id = R.id.finish_visible_group
                val finishVisibleGroup = view.findViewById<Group>(id)
                if (finishVisibleGroup != null) {
                    id = R.id.ghost_guide
                    val ghostGuide = view.findViewById<GhostMediaGuideViewLandscape>(id)
                    if (ghostGuide != null) {
                        id = R.id.iv_back
                        val ivBack = view.findViewById<ImageView>(id)
                        if (ivBack != null) {
                            id = R.id.iv_guide
                            val ivGuide = view.findViewById<ImageView>(id)
                            if (ivGuide != null) {
                                id = R.id.iv_light
                                val ivLight = view.findViewById<ImageView>(id)
                                if (ivLight != null) {
                                    id = R.id.iv_switch
                                    val ivSwitch = view.findViewById<ImageView>(id)
                                    if (ivSwitch != null) {
                                        id = R.id.lrcView
                                        val lrcView = view.findViewById<LrcView>(id)
                                        if (lrcView != null) {
                                            id = R.id.make_now
                                            val makeNow = view.findViewById<AppCompatButton>(id)
                                            if (makeNow != null) {
                                                id = R.id.material
                                                val material = view.findViewById<CircleImageView>(id)
                                                if (material != null) {
                                                    id = R.id.media_guide
                                                    val mediaGuide =
                                                        view.findViewById<MediaGuideViewLandscape>(
                                                            id
                                                        )
                                                    if (mediaGuide != null) {
                                                        id = R.id.record
                                                        val record =
                                                            view.findViewById<RecordProgressView>(id)
                                                        if (record != null) {
                                                            id = R.id.red_dot
                                                            val redDot =
                                                                view.findViewById<ImageView>(id)
                                                            if (redDot != null) {
                                                                id = R.id.reset_record
                                                                val resetRecord =
                                                                    view.findViewById<ImageView>(id)
                                                                if (resetRecord != null) {
                                                                    id = R.id.sketch_guide
                                                                    val sketchGuide =
                                                                        view.findViewById<ImageView>(
                                                                            id
                                                                        )
                                                                    if (sketchGuide != null) {
                                                                        id = R.id.tv_countdown
                                                                        val tvCountdown =
                                                                            view.findViewById<TextView>(
                                                                                id
                                                                            )
                                                                        if (tvCountdown != null) {
                                                                            id = R.id.tv_duration
                                                                            val tvDuration =
                                                                                view.findViewById<TextView>(
                                                                                    id
                                                                                )
                                                                            if (tvDuration != null) {
                                                                                // The root must be a ConstraintLayout, or this cast
                                                                                // throws ClassCastException. Arguments are
                                                                                // positional, so their order has to match the
                                                                                // RecordingBinding constructor parameters: the root
                                                                                // first, then the eighteen views in the same order
                                                                                // they were looked up.
                                                                                return RecordingBinding(
                                                                                    view as ConstraintLayout,
                                                                                    camera,
                                                                                    finishInvisibleGroup,
                                                                                    finishVisibleGroup,
                                                                                    ghostGuide,
                                                                                    ivBack,
                                                                                    ivGuide,
                                                                                    ivLight,
                                                                                    ivSwitch,
                                                                                    lrcView,
                                                                                    makeNow,
                                                                                    material,
                                                                                    mediaGuide,
                                                                                    record,
                                                                                    redDot,
                                                                                    resetRecord,
                                                                                    sketchGuide,
                                                                                    tvCountdown,
                                                                                    tvDuration
                                                                                )
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if camera and both groups are
        // found but ghost_guide is not, id still equals R.id.ghost_guide, and getResourceName
        // yields a name of the form package:id/ghost_guide.
        val missingId = view.resources.getResourceName(id)
        // The message carries the full resource name of the single first missing view; views after
        // it in the chain were never checked, so more may also be missing.
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

}
