/*
 * Gives the ghost card the result frame's aspect ratio. It keeps the card's layout height, derives
 * the width from that height, then requests a new layout. Nothing happens while the result frame's
 * height is still zero, and that check also keeps the division from dividing by zero.
 */
package customviews.listeners;

import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import app.view.util.CommonUtilsKt;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.customviews.GhostMediaGuideView;

public final class ResizeGhostTask implements Runnable {
    public final GhostMediaGuideView ghostView;

    public ResizeGhostTask(GhostMediaGuideView ghostView) {
        this.ghostView = ghostView;
    }

    @Override
    public final void run() {
        // Give the ghost card the aspect ratio of the result frame once that frame has a height
        if (((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getHeight() != 0) {
            ViewGroup.LayoutParams params = ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getLayoutParams();
            // Integer math, multiplying before dividing: a card height of 160 and a 1080x1920
            // frame give 160 * 1080 / 1920 = 90.
            params.width = ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getLayoutParams().height *
                    (((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getWidth()) /
                            ((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getHeight();
            ghostView.requestLayout();
        }
    }
}
