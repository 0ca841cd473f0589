package app.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.tallerex.kepai.customviews.ClipImageView;

/**
 * clipControl is typed ZoomState. surfaceTexture is a TextureView. a() returns rootView.
 */
public final class ClipEditorBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final AspectRatioFrameLayout aspectFrame;
    public final ZoomState clipControl;
    public final ClipImageView coverCropImageView;
    public final ConstraintLayout constraintLayout;
    public final ImageView ivBack;
    public final AppCompatImageView ivClose;
    public final AppCompatImageView ivComplete;
    public final RecyclerView rvList;
    public final TextureView surfaceTexture;
    public final TextView tvTitle;
    public final ImageView videoProgressImageView;

    /**
     * cl, middleDotImageView, middleView, tvCurrentTimeTextView and tvHour are accepted but not
     * stored. rootView, cl and constraintLayout share ConstraintLayout, ivClose and ivComplete
     * share AppCompatImageView, and three arguments are TextView, so the compiler cannot catch a
     * reordering.
     */
    public ClipEditorBinding(ConstraintLayout rootView, AspectRatioFrameLayout aspectFrame, ZoomState clipControl, ConstraintLayout cl, ClipImageView coverCropImageView, ConstraintLayout constraintLayout, ImageView ivBack, AppCompatImageView ivClose, AppCompatImageView ivComplete, View middleDotImageView, View middleView, RecyclerView rvList, TextureView surfaceTexture, TextView tvCurrentTimeTextView, TextView tvHour, TextView tvTitle, ImageView videoProgressImageView) {
        this.rootView = rootView;
        this.aspectFrame = aspectFrame;
        this.clipControl = clipControl;
        this.coverCropImageView = coverCropImageView;
        this.constraintLayout = constraintLayout;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.ivComplete = ivComplete;
        this.rvList = rvList;
        this.surfaceTexture = surfaceTexture;
        this.tvTitle = tvTitle;
        this.videoProgressImageView = videoProgressImageView;
    }

    @Override
    public View a() {
        return rootView;
    }
}
