package app.ui.musicedit;

import com.tallerex.kepai.customviews.MusicEditView;

import h.q.Observer;

import app.databinding.MusicPlayerBinding;
import m.Pair;
import m.p.c.Intrinsics;

/**
 * Pushes a (first, second) pair into the edit view's selected range.
 */
public final class VolumeRangeObserver implements Observer {
    public final MusicFragment fragment;

    public VolumeRangeObserver(MusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    @Override // h.q.Observer
    public final void onChanged(Object obj) {
        MusicFragment fragment = this.fragment;
        Pair pair = (Pair) obj;
        int i = MusicFragment.NONE;
        Intrinsics.f(fragment, "this$0");
        // If the end is before the start, the range collapses onto the start: (30, 10) becomes
        // (30, 30). (10, 30) passes through unchanged.
        if (((Number) pair.getSecond()).intValue() < ((Number) pair.getFirst()).intValue()) {
            MusicPlayerBinding musicPlayerBinding = fragment.musicPlayerBinding;
            // Nothing happens when the binding is null.
            MusicEditView musicEditView = musicPlayerBinding == null ? null : musicPlayerBinding.musicEditView;
            if (musicEditView != null) {
                musicEditView.setSelectedRange(((Number) pair.getFirst()).intValue(), ((Number) pair.getFirst()).intValue());
            }
        } else {
            MusicPlayerBinding musicPlayerBinding2 = fragment.musicPlayerBinding;
            MusicEditView musicEditView2 = musicPlayerBinding2 == null ? null : musicPlayerBinding2.musicEditView;
            if (musicEditView2 != null) {
                musicEditView2.setSelectedRange(((Number) pair.getFirst()).intValue(), ((Number) pair.getSecond()).intValue());
            }
        }
    }
}
