/*
 * Holds the views of a video clip editor: an ExoPlayer AspectRatioFrameLayout, a TextureView, a
 * thumbnail RecyclerView and a nested SeekItemBinding. Each stored view can be reached under two
 * or three field names, and every name in a group is set from the same constructor argument, so
 * code written against either naming reaches one instance. Of the seventeen constructor arguments,
 * cl, middleDotImageView, middleView, tvCurrentTimeTextView and tvHour are not stored.
 */
package app.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.tallerex.kepai.customviews.ClipImageView;

/**
 * clipControl is the SeekItemBinding of the volume panel. surfaceTexture is a TextureView. a() returns rootView.
 */
public final class ClipEditorBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AspectRatioFrameLayout aspectFrame;
    public final SeekItemBinding clipControl;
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
     * The same views under the names GarlaNoVideoActivity and app/garlano use.
     */
    public final AspectRatioFrameLayout aflPreview;
    /**
     * frame and aflPreview are both the aspectFrame argument.
     */
    public final AspectRatioFrameLayout frame;
    /**
     * bottomVolume and toolbarInner both refer to the one clipControl binding, not to separate
     * panels.
     */
    public final SeekItemBinding bottomVolume;
    public final SeekItemBinding toolbarInner;
    public final ClipImageView clipRect;
    public final ClipImageView clipView;
    public final ConstraintLayout container;
    /**
     * ivDone and buttonA both hold ivClose, while buttonB holds ivComplete, so a listener set
     * through ivDone lands on the ivClose view.
     */
    public final AppCompatImageView ivDone;
    public final AppCompatImageView buttonA;
    public final AppCompatImageView buttonB;
    public final RecyclerView rvThumbs;
    public final RecyclerView list;
    /**
     * surfaceView is the TextureView argument, not a SurfaceView.
     */
    public final TextureView surfaceView;
    /**
     * tvTotalDuration holds the tvTitle argument, and volume holds videoProgressImageView.
     */
    public final TextView tvTotalDuration;
    public final ImageView volume;

    /**
     * ivClose and ivComplete share AppCompatImageView, and tvCurrentTimeTextView, tvHour and
     * tvTitle share TextView, so swapped arguments compile without error.
     */
    public ClipEditorBinding(ConstraintLayout rootView, AspectRatioFrameLayout aspectFrame, SeekItemBinding clipControl, ConstraintLayout cl, ClipImageView coverCropImageView, ConstraintLayout constraintLayout, ImageView ivBack, AppCompatImageView ivClose, AppCompatImageView ivComplete, View middleDotImageView, View middleView, RecyclerView rvList, TextureView surfaceTexture, TextView tvCurrentTimeTextView, TextView tvHour, TextView tvTitle, ImageView videoProgressImageView) {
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
        this.aflPreview = aspectFrame;
        this.frame = aspectFrame;
        this.bottomVolume = clipControl;
        this.toolbarInner = clipControl;
        this.clipRect = coverCropImageView;
        this.clipView = coverCropImageView;
        this.container = constraintLayout;
        this.ivDone = ivClose;
        this.buttonA = ivClose;
        this.buttonB = ivComplete;
        this.rvThumbs = rvList;
        this.list = rvList;
        this.surfaceView = surfaceTexture;
        this.tvTotalDuration = tvTitle;
        this.volume = videoProgressImageView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
