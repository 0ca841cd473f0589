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

    /**
     * seekBar holds seek, cancel holds imgId and confirm holds opacity.
     */
    @NonNull public final SeekBar seekBar;

    @NonNull public final ImageView cancel;

    @NonNull public final ImageView confirm;

    /**
     * imgId and opacity are both ImageView, so swapping them exchanges cancel and confirm.
     */
    public SeekItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull SeekBar seek, @NonNull ImageView imgId, @NonNull ImageView opacity,
            @NonNull TextView lp, @NonNull TextView posX) {
        this.rootView = rootView;
        this.seekBar = seek;
        this.cancel = imgId;
        this.confirm = opacity;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
