/*
 * Switches the owning MusicFragment to its trim tab whenever the bound view is tapped, by calling
 * showTab with MusicTab.TRIM and changing nothing else.
 */
package app.ui.musicedit;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TrimClickListener implements View.OnClickListener {
    public final MusicFragment fragment;

    public TrimClickListener(MusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = MusicFragment.DEFAULT_TAB;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showTab(MusicTab.TRIM);
    }
}
