/*
 * Binds the layout_music_wave layout. inflate inflates it, optionally adds it to a parent, looks
 * up the scroll view, the duration view and the WaveView by id, and builds the binding from them.
 * The constructor stores each child and keeps the VideoDuration under both time and duration.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.customviews.KePaiHrizontalScrollView;
import com.tallerex.kepai.customviews.VideoDuration;
import com.tallerex.kepai.customviews.WaveView;

/**
 * ViewBinding implementation.
 */
public final class WaveScrollBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final KePaiHrizontalScrollView scroll;

    @NonNull public final VideoDuration time;

    @NonNull public final WaveView wave;

    /**
     * time under the name MusicEditView and the resize tasks use.
     */
    @NonNull public final VideoDuration duration;

    public WaveScrollBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull KePaiHrizontalScrollView scroll, @NonNull VideoDuration time,
            @NonNull WaveView wave) {
        this.rootView = rootView;
        this.scroll = scroll;
        this.time = time;
        this.wave = wave;
        this.duration = time;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WaveScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from parent without
        // adding it, so the addView below is the only step that attaches it.
        View rootView = inflater.inflate(R.layout.layout_music_wave, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // The cast assumes the root is a ConstraintLayout. The video_duration lookup fills time,
        // and through it duration.
        return new WaveScrollBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                RequiredViews.find(rootView, R.id.scroll),
                RequiredViews.find(rootView, R.id.video_duration),
                RequiredViews.find(rootView, R.id.wave));
    }

}
