package app.ui.musicedit;

import android.view.View;

import m.p.c.Intrinsics;

/**
 * Switches the music fragment to MusicTab.TRIM on any tap.
 */
public final class TrimClickListener implements View.OnClickListener {
    public final MusicFragment fragment;

    public TrimClickListener(MusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MusicFragment fragment = this.fragment;
        int i = MusicFragment.NONE;
        Intrinsics.f(fragment, "this$0");
        fragment.selectTab(MusicTab.TRIM);
    }
}
