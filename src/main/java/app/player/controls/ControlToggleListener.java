/*
 * Toggles a list item's ExoPlayer between playing and paused on each tap, showing the item's icon
 * while paused and hiding it while playing.
 */
package app.player.controls;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.jvm.internal.Ref;

public final class ControlToggleListener implements View.OnClickListener {
    /**
     * A Ref.ObjectRef holder, so each tap uses whatever player the ref holds at that moment.
     */
    public final Ref.ObjectRef<SimpleExoPlayer> player;
    public final TemplateAdapter.ItemHolder holder;

    @Override
    public final void onClick(View view) {
        Ref.ObjectRef<SimpleExoPlayer> player = this.player;
        TemplateAdapter.ItemHolder holder = this.holder;
        // The play-when-ready flag is the only state that is checked; whatever it is now, the tap
        // flips it.
        if (player.element.getPlayWhenReady()) {
            holder.binding.icon.setVisibility(View.VISIBLE);
            player.element.setPlayWhenReady(false);
        } else {
            holder.binding.icon.setVisibility(View.INVISIBLE);
            player.element.setPlayWhenReady(true);
        }
    }

    public ControlToggleListener(Ref.ObjectRef<SimpleExoPlayer> player, TemplateAdapter.ItemHolder holder) {
        this.player = player;
        this.holder = holder;
    }
}
