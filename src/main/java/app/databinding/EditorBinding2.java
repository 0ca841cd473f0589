package app.databinding;

import android.opengl.GLSurfaceView;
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

/**
 * ViewBinding implementation.
 */
public final class EditorBinding2 implements ViewBinding {

    /**
     * Several fields take arguments with other names: topBar from header, content from main,
     * footer from footerLayout, input from inputLayout, lyric from lyricLayout, end from
     * timeLayout, ghost from view.
     */
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final ConstraintLayout topBar;

    @NonNull public final ConstraintLayout content;

    @NonNull public final ConstraintLayout footer;

    /**
     * input is an InputBinding, so the text field is reached as input.edit.
     */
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

    /**
     * empty is a DetailBinding filled from the argument named content. The field named content is
     * a ConstraintLayout taken from main instead.
     */
    @NonNull public final DetailBinding empty;

    @NonNull public final RecyclerView list;

    @NonNull public final SeekBar seek;

    @NonNull public final ConstraintLayout end;

    @NonNull public final TextView txtStart;

    @NonNull public final TextView endTime;

    @NonNull public final TextView txtEnd;

    @NonNull public final GLSurfaceView ghost;

    /**
     * Many ConstraintLayout, ImageView and TextView arguments sit in a row, so callers must follow
     * this exact order. A swap compiles and binds the wrong view.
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
        this.empty = content;
        this.list = list;
        this.seek = seek;
        this.end = timeLayout;
        this.txtStart = txtStart;
        this.endTime = endTime;
        this.txtEnd = txtEnd;
        this.ghost = view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
