package app.export;

import android.view.View;

import com.tallerex.kepai.activity.export.ExportActivity;

import i.g.a.a.v0;

import kotlin.jvm.internal.Intrinsics;

public final class ExportPlaybackToggleListener implements View.OnClickListener {
    public final ExportActivity activity;

    public ExportPlaybackToggleListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExportActivity activity = this.activity;
        // When the player is null this comparison is false, so the else branch runs and f(true) is
        // skipped.
        if (Intrinsics.areEqual(activity.player == null ? null : Boolean.valueOf(activity.player.q()), Boolean.TRUE)) {
            v0 player = activity.player;
            if (player != null) {
                player.f(false);
            }
            // 0 is VISIBLE: the cover shows while f(false) is in effect. 4 is INVISIBLE, which
            // keeps the cover's layout space.
            activity.getBinding().coverImage.setVisibility(0);
            return;
        }
        v0 player = activity.player;
        if (player != null) {
            player.f(true);
        }
        activity.getBinding().coverImage.setVisibility(4);
    }
}
