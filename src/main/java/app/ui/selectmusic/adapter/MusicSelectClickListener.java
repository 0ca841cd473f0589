/*
 * Handles a tap on a music row's play control. It moves the adapter's shared selectedPosition to
 * this row, redraws the row that lost the selection, toggles the icon and passes the item to the
 * listener's onPlayControl with -1.
 */
package app.ui.selectmusic.adapter;

import android.view.View;
import android.widget.ImageView;

import com.tallerex.kepai.models.MusicFile;

import app.databinding.ItemMusicInfoBinding;
import kotlin.jvm.internal.Intrinsics;

public final class MusicSelectClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final MusicAdapter.MusicViewHolder holder;
    public final MusicFile item;

    public MusicSelectClickListener(MusicAdapter musicAdapter, MusicAdapter.MusicViewHolder musicViewHolder, MusicFile musicFile) {
        this.adapter = musicAdapter;
        this.holder = musicViewHolder;
        this.item = musicFile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MusicAdapter.MusicViewHolder this_apply = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(this_apply, "this$1");
        Intrinsics.checkNotNullParameter(item, "$item");
        int i = adapter.selectedPosition;
        // getAdapterPosition can return -1 when the holder has no bound position, and that value
        // then becomes the selection.
        adapter.selectedPosition = this_apply.getAdapterPosition();
        // Only a valid, different previous row is redrawn. Moving the selection from 2 to 5
        // redraws row 2; tapping row 5 again redraws nothing.
        if (i >= 0 && i < adapter.items.size() && i != adapter.selectedPosition) {
            adapter.notifyItemChanged(i);
        }
        ItemMusicInfoBinding musicItemBinding = this_apply.getBinding();
        // This is read right after the assignment, so the first check below holds, and the second
        // holds unless onPlayControl moved the selection. The icon's final state then follows
        // !isPlaying, replacing the toggle.
        int i2 = adapter.selectedPosition;
        Intrinsics.checkNotNullParameter(musicItemBinding, "binding");
        Intrinsics.checkNotNullParameter(item, "item");
        ImageView selectIcon = musicItemBinding.ivMusicControl;
        selectIcon.setSelected(!selectIcon.isSelected());
        if (adapter.selectedPosition == i2) {
            MusicAdapter.MusicItemListener musicItemListener = adapter.listener;
            if (musicItemListener != null) {
                musicItemListener.onPlayControl(item, -1);
            }
        }
        if (adapter.selectedPosition == i2) {
            musicItemBinding.tvTry.setVisibility(View.VISIBLE);
            musicItemBinding.ivMusicControl.setSelected(!adapter.isPlaying);
            musicItemBinding.viewBg.setVisibility(View.VISIBLE);
        }
    }
}
