/*
 * Binds a seek-bar panel with a ConstraintLayout root. It stores the SeekBar and two image buttons
 * under two names each, and the root under a second name as well. getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class SeekItemBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final SeekBar seekBar;

    @NonNull public final ImageView cancel;

    @NonNull public final ImageView confirm;

    /**
     * The same views under the names of their ids in layout_trim_volume.
     */
    @NonNull public final SeekBar seekBarVolumeProgress;

    @NonNull public final ImageView volumeCancel;

    @NonNull public final ImageView volumeDone;

    /**
     * root is rootView, read as a field by the panel listeners.
     */
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout root;

    /**
     * seek becomes seekBar and seekBarVolumeProgress, imgId becomes cancel and volumeCancel, and
     * opacity becomes confirm and volumeDone. imgId and opacity are both ImageView, so swapping
     * them would swap cancel and confirm.
     */
    public SeekItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull SeekBar seek, @NonNull ImageView imgId, @NonNull ImageView opacity,
            @NonNull TextView lp, @NonNull TextView posX) {
        this.rootView = rootView;
        this.seekBar = seek;
        this.cancel = imgId;
        this.confirm = opacity;
        this.seekBarVolumeProgress = seek;
        this.volumeCancel = imgId;
        this.volumeDone = opacity;
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
