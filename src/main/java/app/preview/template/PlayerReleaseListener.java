/*
 * Releases the ExoPlayer attached to a recycled list item's guide PlayerView.
 */
package app.preview.template;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.weshot.cn.R;

/**
 * item view 被回收时处理其中视频预览的播放器
 */
public final class PlayerReleaseListener implements RecyclerView.RecyclerListener {
    public static final PlayerReleaseListener INSTANCE = new PlayerReleaseListener();

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        PlayerView view = holder.itemView.findViewById(R.id.pv_guide);
        // Items without that view or without a player are skipped; releasing frees the player's
        // resources before the holder is reused.
        if (view != null) {
            Player player = view.getPlayer();
            if (player != null) {
                player.release();
            }
        }
    }
}
