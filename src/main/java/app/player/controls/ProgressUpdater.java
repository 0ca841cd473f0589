/*
 * Sets an item's seek view progress to the player's current position as a fraction of its
 * duration.
 */
package app.player.controls;

import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.jvm.internal.Ref;

public final class ProgressUpdater implements Runnable {
    public final Ref.ObjectRef<SimpleExoPlayer> player;
    public final TemplateAdapter.ItemHolder holder;

    @Override
    public final void run() {
        Ref.ObjectRef<SimpleExoPlayer> player = this.player;
        TemplateAdapter.ItemHolder holder = this.holder;
        long total = player.element.getDuration();
        // Casting to float first avoids long division, which would give 0; for example, 15000 ms
        // of 60000 gives 0.25.
        float progress = (float) player.element.getCurrentPosition() / total;
        holder.binding.seekView.setProgress(progress);
    }

    public ProgressUpdater(Ref.ObjectRef<SimpleExoPlayer> player, TemplateAdapter.ItemHolder holder) {
        this.player = player;
        this.holder = holder;
    }
}
