/*
 * Wraps a recording screen whose layout holds a CameraView, a lyric LrcView, guide views and
 * controls, but keeps only its root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.otaliastudios.cameraview.CameraView;
import com.tallerex.kepai.customviews.GhostMediaGuideViewLandscape;
import com.tallerex.kepai.customviews.MediaGuideViewLandscape;
import com.tallerex.kepai.customviews.RecordProgressView;
import com.tallerex.kepai.customviews.lrcview.LrcView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RecordingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Of nineteen arguments only rootView is stored, so cameraView, stopButton or any other view
     * is reached through getRoot() and a separate lookup; camera and emptyLayout are
     * ConstraintLayout Group instances.
     */
    public RecordingBinding(ConstraintLayout rootView, CameraView cameraView, Group camera, Group emptyLayout, GhostMediaGuideViewLandscape ghostMediaGuideViewLandscape, ImageView ivBack, ImageView ivCut, ImageView ivDelete, ImageView ivFinish, LrcView lrcView, AppCompatButton mediaGuideImageView, CircleImageView mediaThumbnailImageView, MediaGuideViewLandscape mediaviewLandscape, RecordProgressView progressView, ImageView stopButton, ImageView switchCameraImageView, ImageView tvHint, TextView tvTime, TextView tvUse) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
