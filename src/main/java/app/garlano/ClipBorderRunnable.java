/*
 * Runnable that hands the activity's cropRect to the clip view as its border; the aspect-ratio
 * runnable posts it when cropRect has nonzero width.
 */
package app.garlano;

import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity;

public final class ClipBorderRunnable implements Runnable {
    public final GarlaNoVideoActivity activity;

    public ClipBorderRunnable(GarlaNoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getBinding().clipView.setmClipBorder(activity.cropRect);
    }
}
