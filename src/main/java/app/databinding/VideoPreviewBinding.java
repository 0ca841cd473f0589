/*
 * Binds the adjust-event screen: an ActionView, a TextureView with an ExoPlayer
 * AspectRatioFrameLayout, a thumbnail RecyclerView and header views. inflate finds eleven views
 * through RequiredViews.find and passes them in order. The constructor keeps eight of them and
 * repeats six under a second name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.customviews.ActionView;

public final class VideoPreviewBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ActionView actionView;
    public final AspectRatioFrameLayout aspectRatioFrameLayout;
    public final ConstraintLayout constraintLayout1;
    public final ImageView fixedMediaGuide;
    public final AppCompatImageView ivHead;
    public final RecyclerView rvList;
    public final TextureView textureView;
    public final TextView tvTitle;
    /**
     * The same views under the names AdjustEventActivity and its helpers use.
     */
    public final AspectRatioFrameLayout ratioFrame;
    public final ConstraintLayout container;
    public final ImageView imageView;
    public final AppCompatImageView avatarImage;
    public final RecyclerView recyclerView;
    public final TextView tvActionWord;

    /**
     * gestureLayout, tvAuthor and needMediaGuide are not stored; gestureLayout and
     * constraintLayout1 share ConstraintLayout, so their order is unchecked.
     */
    public VideoPreviewBinding(ConstraintLayout rootView, ActionView actionView, AspectRatioFrameLayout aspectRatioFrameLayout, ConstraintLayout gestureLayout, ConstraintLayout constraintLayout1, ImageView fixedMediaGuide, AppCompatImageView ivHead, RecyclerView rvList, TextureView textureView, TextView tvTitle, TextView tvAuthor, ImageView needMediaGuide) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.aspectRatioFrameLayout = aspectRatioFrameLayout;
        this.constraintLayout1 = constraintLayout1;
        this.fixedMediaGuide = fixedMediaGuide;
        this.ivHead = ivHead;
        this.rvList = rvList;
        this.textureView = textureView;
        this.tvTitle = tvTitle;
        this.ratioFrame = aspectRatioFrameLayout;
        this.container = constraintLayout1;
        // imageView is the fixedMediaGuide argument, and avatarImage is ivHead.
        this.imageView = fixedMediaGuide;
        this.avatarImage = ivHead;
        this.recyclerView = rvList;
        // tvActionWord is the tvTitle argument, which inflate fills from tv_action_word.
        this.tvActionWord = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VideoPreviewBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout parameters from XML are dropped until the caller
        // attaches it.
        View rootView = inflater.inflate(R.layout.activity_adjust_event, null, false);
        // Ids map by position, so the field names differ from the ids: iv_back lands in
        // fixedMediaGuide and imageView, iv_done in ivHead and avatarImage, and rv_thumbs in
        // rvList and recyclerView. cl_header, tv_title and view_thumb_frame are found but not
        // kept.
        return new VideoPreviewBinding((ConstraintLayout) rootView,
                RequiredViews.find(rootView, R.id.action_view),
                RequiredViews.find(rootView, R.id.afl_preview),
                RequiredViews.find(rootView, R.id.cl_header),
                RequiredViews.find(rootView, R.id.container),
                RequiredViews.find(rootView, R.id.iv_back),
                RequiredViews.find(rootView, R.id.iv_done),
                RequiredViews.find(rootView, R.id.rv_thumbs),
                RequiredViews.find(rootView, R.id.texture_view),
                RequiredViews.find(rootView, R.id.tv_action_word),
                RequiredViews.find(rootView, R.id.tv_title),
                RequiredViews.find(rootView, R.id.view_thumb_frame));
    }
}
