// Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize), written for this project: no
// registry serves AndroidAutoSize. autoConvertDensity(resources, sizeInDp, isBaseOnWidth) sets the
// density of the given Resources so that the screen's width (or height) spans sizeInDp dp, with the
// font scale kept. autoConvertDensityOfGlobal needs a global design size, which this project does not
// configure (no design_width_in_dp meta-data), so it leaves the density as it is.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /** No global design size is configured in this project: the density is left as it is. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0f) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int screenSize = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        if (screenSize <= 0 || system.density <= 0f) {
            return;
        }
        float density = screenSize / sizeInDp;
        // the user's font scale stays: scaledDensity keeps its ratio to the density
        float fontScale = system.scaledDensity / system.density;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
