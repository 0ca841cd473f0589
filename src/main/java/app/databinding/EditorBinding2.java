/*
 * Binds the activity_render layout, rooted at a ConstraintLayout, and publishes its child views
 * under two or three names each. inflate inflates the layout without a parent and hands the root
 * to bind. bind finds each child by id, binds the edit_text_layout and music_select children
 * through InputBinding.bind and DetailBinding.bind, and passes everything by position to the
 * constructor. The constructor copies each argument into one or more final fields, so many fields
 * alias the same view.
 */
package app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/**
 * ViewBinding implementation.
 */
public final class EditorBinding2 implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final ConstraintLayout topBar;

    @NonNull public final ConstraintLayout content;

    @NonNull public final ConstraintLayout footer;

    @NonNull public final InputBinding input;

    @NonNull public final ConstraintLayout lyric;

    @NonNull public final ImageView preview;

    @NonNull public final AppCompatImageView thumb;

    @NonNull public final ImageView cover;

    @NonNull public final ImageView play;

    @NonNull public final ImageView close;

    @NonNull public final ImageView add;

    @NonNull public final LinearLayout tab;

    @NonNull public final LinearLayout container;

    @NonNull public final DetailBinding empty;

    @NonNull public final RecyclerView list;

    @NonNull public final SeekBar seek;

    @NonNull public final ConstraintLayout end;

    @NonNull public final TextView txtStart;

    @NonNull public final TextView endTime;

    @NonNull public final TextView txtEnd;

    @NonNull public final GLSurfaceView ghost;

    /**
     * The same views under the names of activity_render's ids (RenderActivity) and under the names
     * the render actions use (addButton, panel, progressBar, header).
     */
    @NonNull public final ConstraintLayout controls;

    @NonNull public final ConstraintLayout cslMaterial;

    @NonNull public final ConstraintLayout cslMusic;

    @NonNull public final ConstraintLayout cslTooltipSize1;

    @NonNull public final InputBinding editTextLayout;

    @NonNull public final ConstraintLayout panel;

    @NonNull public final ImageView ivBack;

    @NonNull public final AppCompatImageView ivDone;

    @NonNull public final ImageView ivMaterial;

    @NonNull public final ImageView ivMusic;

    @NonNull public final ImageView ivVideoControl;

    @NonNull public final ImageView ivVideoControlLarger;

    @NonNull public final ImageView addButton;

    @NonNull public final LinearLayout llAdjust1;

    @NonNull public final LinearLayout llReplace1;

    @NonNull public final DetailBinding musicSelect;

    @NonNull public final DetailBinding header;

    @NonNull public final RecyclerView rvMaterials;

    @NonNull public final SeekBar progressBar;

    @NonNull public final TextView tvDuration;

    @NonNull public final TextView tvMaterial;

    @NonNull public final TextView tvMusic;

    @NonNull public final GLSurfaceView video;

    /**
     * Parameter names do not match the ids bind supplies. For example, header receives
     * csl_material, main receives csl_music, footerLayout receives csl_tooltip_size_1, lyricLayout
     * receives fragment_container, preview receives iv_back, and view receives the video
     * GLSurfaceView.
     */
    public EditorBinding2(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull CardView adView, @NonNull LinearLayoutCompat bar,
            @NonNull ConstraintLayout bottom, @NonNull ConstraintLayout header,
            @NonNull ConstraintLayout main, @NonNull ConstraintLayout footerLayout,
            @NonNull InputBinding inputLayout,
            @NonNull ConstraintLayout lyricLayout, @NonNull ImageView preview,
            @NonNull AppCompatImageView thumb, @NonNull ImageView cover, @NonNull ImageView play,
            @NonNull ImageView close, @NonNull ImageView add, @NonNull LinearLayout tab,
            @NonNull LinearLayout container, @NonNull DetailBinding content,
            @NonNull ConstraintLayout layout, @NonNull RecyclerView list, @NonNull SeekBar seek,
            @NonNull ConstraintLayout timeLayout, @NonNull TextView txtTime,
            @NonNull TextView txtStart, @NonNull TextView txtTitle, @NonNull TextView endTime,
            @NonNull TextView txtEnd, @NonNull GLSurfaceView view) {
        this.rootView = rootView;
        // topBar and cslMaterial both hold the csl_material view that arrives as the parameter
        // header. That parameter is unrelated to the header field, which holds the DetailBinding.
        this.topBar = header;
        this.content = main;
        this.footer = footerLayout;
        this.input = inputLayout;
        this.lyric = lyricLayout;
        this.preview = preview;
        this.thumb = thumb;
        this.cover = cover;
        this.play = play;
        this.close = close;
        this.add = add;
        this.tab = tab;
        this.container = container;
        // empty, musicSelect and header all refer to the one DetailBinding built from
        // music_select.
        this.empty = content;
        this.list = list;
        this.seek = seek;
        this.end = timeLayout;
        this.txtStart = txtStart;
        this.endTime = endTime;
        this.txtEnd = txtEnd;
        this.ghost = view;
        // controls is the only field filled from bottom, which bind supplies from the controls id.
        this.controls = bottom;
        this.cslMaterial = header;
        this.cslMusic = main;
        this.cslTooltipSize1 = footerLayout;
        this.editTextLayout = inputLayout;
        this.panel = lyricLayout;
        this.ivBack = preview;
        this.ivDone = thumb;
        this.ivMaterial = cover;
        this.ivMusic = play;
        // ivVideoControl comes from close (iv_video_control). ivVideoControlLarger and addButton
        // both come from add (iv_video_control_larger), so addButton is that larger control view.
        this.ivVideoControl = close;
        this.ivVideoControlLarger = add;
        this.addButton = add;
        this.llAdjust1 = tab;
        this.llReplace1 = container;
        this.musicSelect = content;
        this.header = content;
        this.rvMaterials = list;
        // progressBar and seek are both the seek_bar view.
        this.progressBar = seek;
        // tvDuration and txtStart both hold tv_duration, while tvMusic and endTime both hold
        // tv_music. txtEnd holds tv_replace_1 and end holds time_layout.
        this.tvDuration = txtStart;
        this.tvMaterial = txtTitle;
        this.tvMusic = endTime;
        // ghost and video are one GLSurfaceView, the view found under the video id.
        this.video = view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EditorBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent leaves the root unattached and ignores layout params from
        // the root tag, which need a parent to resolve. The caller puts getRoot into its own
        // hierarchy.
        return bind(inflater.inflate(R.layout.activity_render, null, false));
    }

    @NonNull
    public static EditorBinding2 bind(@NonNull View rootView) {
        // The cast assumes the layout root is a ConstraintLayout. The argument order must match
        // the constructor exactly: most arguments are ConstraintLayout, ImageView or TextView, so
        // a reordering compiles but binds the wrong view. For example, swapping csl_material and
        // csl_music would make topBar the music panel.
        return new EditorBinding2((ConstraintLayout) rootView,
                RequiredViews.find(rootView, R.id.card_video),
                RequiredViews.find(rootView, R.id.tab_bar),
                RequiredViews.find(rootView, R.id.controls),
                RequiredViews.find(rootView, R.id.csl_material),
                RequiredViews.find(rootView, R.id.csl_music),
                RequiredViews.find(rootView, R.id.csl_tooltip_size_1),
                InputBinding.bind(RequiredViews.find(rootView, R.id.edit_text_layout)),
                RequiredViews.find(rootView, R.id.fragment_container),
                RequiredViews.find(rootView, R.id.iv_back),
                RequiredViews.find(rootView, R.id.iv_done),
                RequiredViews.find(rootView, R.id.iv_material),
                RequiredViews.find(rootView, R.id.iv_music),
                RequiredViews.find(rootView, R.id.iv_video_control),
                RequiredViews.find(rootView, R.id.iv_video_control_larger),
                RequiredViews.find(rootView, R.id.ll_adjust_1),
                RequiredViews.find(rootView, R.id.ll_replace_1),
                DetailBinding.bind(RequiredViews.find(rootView, R.id.music_select)),
                RequiredViews.find(rootView, R.id.operate_layout),
                RequiredViews.find(rootView, R.id.rv_materials),
                RequiredViews.find(rootView, R.id.seek_bar),
                RequiredViews.find(rootView, R.id.time_layout),
                RequiredViews.find(rootView, R.id.tv_adjust_1),
                RequiredViews.find(rootView, R.id.tv_duration),
                RequiredViews.find(rootView, R.id.tv_material),
                RequiredViews.find(rootView, R.id.tv_music),
                RequiredViews.find(rootView, R.id.tv_replace_1),
                RequiredViews.find(rootView, R.id.video));
    }

}
