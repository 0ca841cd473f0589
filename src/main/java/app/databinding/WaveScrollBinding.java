package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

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

    public WaveScrollBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull KePaiHrizontalScrollView scroll, @NonNull VideoDuration time,
            @NonNull WaveView wave) {
        this.rootView = rootView;
        this.scroll = scroll;
        this.time = time;
        this.wave = wave;
    }

    /**
     * Returns the root given to the constructor.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
