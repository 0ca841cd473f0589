/*
 * Rescales the wave view's layout width by the ratio newWidth/oldWidth, using the duration view's
 * current width as the base, then scrolls the scroll view back to its start.
 */
package customviews.listeners;

import android.view.ViewGroup;

import com.tallerex.kepai.customviews.MusicEditView;

public final class ResizeWidthTask implements Runnable {
    public final MusicEditView musicView;
    public final int oldWidth;
    public final int newWidth;

    public ResizeWidthTask(MusicEditView musicView, int oldWidth, int newWidth) {
        this.musicView = musicView;
        this.oldWidth = oldWidth;
        this.newWidth = newWidth;
    }

    @Override
    public final void run() {
        final int oldWidth = this.oldWidth;
        final int newWidth = this.newWidth;
        int DEFAULT_POSITION = MusicEditView.DEFAULT_POSITION;
        final ViewGroup.LayoutParams params = musicView.binding.wave.getLayoutParams();
        // For example, a duration width of 600 px, old 30 and new 60 gives 1200 px. An oldWidth of
        // zero with a non-zero base gives infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        params.width = (int)(musicView.binding.duration.getWidth() / (float)oldWidth * newWidth);
        musicView.binding.wave.setLayoutParams(params);
        musicView.binding.scroll.scrollTo(0, 0);
    }
}
