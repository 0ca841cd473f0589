package app.export;

import android.view.View;

import com.tallerex.kepai.activity.export.ExportActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class ExportPlaybackToggleListener implements View.OnClickListener {
    public final ExportActivity activity;

    public ExportPlaybackToggleListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When the player is null this comparison is false, so the else branch runs and
        // setPlayWhenReady(true) is skipped.
        if (Intrinsics.areEqual(activity.player == null ? null : Boolean.valueOf(activity.player.getPlayWhenReady()), Boolean.TRUE)) {
            SimpleExoPlayer player = activity.player;
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            // 0 is VISIBLE: the cover shows while playback is paused. 4 is INVISIBLE, which
            // keeps the cover's layout space.
            activity.getBinding().coverImage.setVisibility(View.VISIBLE);
            return;
        }
        SimpleExoPlayer player = activity.player;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        activity.getBinding().coverImage.setVisibility(View.INVISIBLE);
    }
}
