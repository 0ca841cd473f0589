/*
 * Forwards each animation frame to the UI thread as a WidthProgressRunnable carrying the animator,
 * so the work runs on the main thread whatever thread delivered the frame.
 */
package app.changeface;

import android.animation.ValueAnimator;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;

public final class FakeProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChangeFaceActivity activity;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        activity.runOnUiThread(new WidthProgressRunnable(activity, animator));
    }

    public FakeProgressUpdateListener(ChangeFaceActivity activity) {
        this.activity = activity;
    }
}
