/*
 * Defers a wave-width rescale by one more step. When it runs, it posts a ResizeWidthTask with the
 * same old and new widths to the wave view's queue, so the resize runs only after the work already
 * queued on that view.
 */
package customviews.listeners;

import com.tallerex.kepai.customviews.MusicEditView;

public final class PostResizeTask implements Runnable {
    public final MusicEditView musicView;
    public final int oldWidth;
    public final int newWidth;

    public PostResizeTask(MusicEditView musicView, int oldWidth, int newWidth) {
        this.musicView = musicView;
        this.oldWidth = oldWidth;
        this.newWidth = newWidth;
    }

    @Override
    public final void run() {
        final int oldWidth = this.oldWidth;
        final int newWidth = this.newWidth;
        int DEFAULT_POSITION = MusicEditView.DEFAULT_POSITION;
        musicView.binding.wave.post(new ResizeWidthTask(musicView, oldWidth, newWidth));
    }
}
