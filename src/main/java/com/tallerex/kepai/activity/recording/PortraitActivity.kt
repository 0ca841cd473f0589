/*
 * Provides the portrait variant of the recording screen. The capture aspect ratio is fixed at
 * 9:16, and the view binding is built from the activity_portrait layout as a CameraRecordBinding.
 * createBinding inflates the layout and resolves sixteen required views in sequence, and each
 * lookup runs only if the ones before it succeeded. The first missing view ends the chain with a
 * NullPointerException that names it. Unlike the landscape screen, no Group views are required.
 */
package com.tallerex.kepai.activity.recording

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

import app.databinding.CameraRecordBinding
import app.camera.capture.RecordActivity

import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.size.AspectRatio
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.GhostMediaGuideViewPortrait
import com.tallerex.kepai.customviews.MediaGuideViewPortrait
import com.tallerex.kepai.customviews.RecordProgressView
import com.tallerex.kepai.customviews.lrcview.LrcView

import de.hdodenhof.circleimageview.CircleImageView

class PortraitActivity : RecordActivity() {
    /**
     * Height exceeds width (9 to 16), which matches an upright frame and is the swap of the
     * landscape ratio.
     */
    override fun createRecordConfig(): AspectRatio = AspectRatio.of(9, 16)

    /**
     * Only calls the superclass, so creation-time setup is entirely inherited.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns the binding typed as ViewBinding. The ghost and media guide lookups request the
     * portrait custom view classes, so the portrait layout must declare those classes under these
     * IDs.
     */
    override fun createBinding(): ViewBinding {
        // No parent and attachToRoot false, so the layout root itself is returned, detached from
        // any hierarchy.
        val view = layoutInflater.inflate(R.layout.activity_portrait, null, false)
        // Updated before each lookup so that, on a null result, it identifies the missing view for
        // the error at the end of the method.
        var id = R.id.camera
        val camera = view.findViewById<CameraView>(id)
        if (camera != null) {
            id = R.id.ghost_guide
            val ghostGuide = view.findViewById<GhostMediaGuideViewPortrait>(id)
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
                                            val mediaGuide = view.findViewById<MediaGuideViewPortrait>(id)
                                            if (mediaGuide != null) {
                                                id = R.id.record
                                                val record = view.findViewById<RecordProgressView>(id)
                                                if (record != null) {
                                                    id = R.id.red_dot
                                                    val redDot = view.findViewById<ImageView>(id)
                                                    if (redDot != null) {
                                                        id = R.id.reset_record
                                                        val resetRecord = view.findViewById<ImageView>(id)
                                                        if (resetRecord != null) {
                                                            id = R.id.sketch_guide
                                                            val sketchGuide = view.findViewById<ImageView>(id)
                                                            if (sketchGuide != null) {
                                                                id = R.id.tv_countdown
                                                                val tvCountdown = view.findViewById<TextView>(id)
                                                                if (tvCountdown != null) {
                                                                    id = R.id.tv_duration
                                                                    val tvDuration = view.findViewById<TextView>(id)
                                                                    if (tvDuration != null) {
                                                                        // The root must be a ConstraintLayout for the cast
                                                                        // to succeed. The sixteen views follow positionally
                                                                        // in lookup order, and that order has to match the
                                                                        // CameraRecordBinding constructor parameters.
                                                                        return CameraRecordBinding(view as ConstraintLayout, camera, ghostGuide, ivBack, ivGuide, ivLight, ivSwitch, lrcView, makeNow, material, mediaGuide, record, redDot, resetRecord, sketchGuide, tvCountdown, tvDuration)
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
        // Only reached after a null lookup. For example, if every view through record is found but
        // red_dot is missing, id is R.id.red_dot and the message names that entry.
        val missingId = view.resources.getResourceName(id)
        // Only the first missing view is reported, because the lookups after it never ran.
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
