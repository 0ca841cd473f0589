/*
 * Switches the owning MusicFragment to its volume tab whenever the bound view is tapped, through
 * showTab with MusicTab.VOLUME; no other state changes.
 */
package app.ui.musicedit;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeClickListener implements View.OnClickListener {
    public final MusicFragment fragment;

    public VolumeClickListener(MusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = MusicFragment.DEFAULT_TAB;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showTab(MusicTab.VOLUME);
    }
}
