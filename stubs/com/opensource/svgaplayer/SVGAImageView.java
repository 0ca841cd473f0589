// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer), written for this project: no
// registry serves SVGAPlayer and the SVGA engine is not rebuilt. It is a plain ImageView: it shows the
// drawable the layout gives it, and startAnimation()/stopAnimation() start and stop that drawable when
// it is Animatable (an animation-list, an AnimatedVectorDrawable, ...).
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private boolean clearsAfterStop = true;
    private boolean isAnimating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether stopAnimation() goes back to the first frame. */
    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        isAnimating = true;
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops the animation; with clear the drawable goes back to its first frame. */
    public void stopAnimation(boolean clear) {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        if (clear && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).selectDrawable(0);
        }
        isAnimating = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }
}
