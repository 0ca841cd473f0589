/*
 * On any touch, records the swipe-up guide preference as true and hides the touched view.
 */
package app.preview.template;

import android.view.MotionEvent;
import android.view.View;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;

/**
 * 触摸时隐藏引导视图，并把对应的偏好设置置为 true
 */
public final class HideOnTouchListener implements View.OnTouchListener {
    public static final HideOnTouchListener INSTANCE = new HideOnTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PrefsDelegatesKt.setShowSwipeUpGuide(SharedPrefsStore.INSTANCE, true);
        view.setVisibility(View.INVISIBLE);
        // Returning false leaves the event unconsumed, so other touch handlers still receive it.
        return false;
    }
}
