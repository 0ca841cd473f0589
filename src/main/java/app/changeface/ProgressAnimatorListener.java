/*
 * Forwards each animation frame to the UI thread as a HeightProgressRunnable carrying the
 * animator; FakeProgressRunnable attaches this listener to every new three-second animator it
 * starts.
 */
package app.changeface;

import android.animation.ValueAnimator;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChangeFaceActivity activity;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        activity.runOnUiThread(new HeightProgressRunnable(activity, animator));
    }

    public ProgressAnimatorListener(ChangeFaceActivity activity) {
        this.activity = activity;
    }
}
