/*
 * Ease-out curve 1 - |t - 1|^p, with p read from the recycler view on every call. For t from 0 to
 * 1 it rises from 0 to 1; for example p = 2 and t = 0.5 give 1 - 0.25 = 0.75.
 */
package customviews.listeners;

import android.view.animation.Interpolator;

import com.tallerex.kepai.customviews.CustomRecyclerView;

public final class PowOutInterpolator implements Interpolator {
    public final CustomRecyclerView recyclerView;

    public PowOutInterpolator(CustomRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final float getInterpolation(final float t) {
        return (float)(1.0F - Math.pow(Math.abs(t - 1.0F), recyclerView.getPOW()));
    }
}
