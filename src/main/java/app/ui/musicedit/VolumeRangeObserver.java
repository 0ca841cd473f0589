/*
 * Feeds a LiveData pair of numbers into the music edit view's updateDuration. The first value goes
 * in as the first argument, and the second argument is never allowed to fall below it.
 */
package app.ui.musicedit;

import com.tallerex.kepai.customviews.MusicEditView;

import androidx.lifecycle.Observer;

import app.databinding.MusicPlayerBinding;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeRangeObserver implements Observer {
    public final MusicFragment fragment;

    public VolumeRangeObserver(MusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Pair pair = (Pair) obj;
        int i = MusicFragment.DEFAULT_TAB;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Clamps an inverted pair: (5000, 3000) becomes updateDuration(5000, 5000), while (2000,
        // 8000) passes through as is. Values go through Number.intValue, so a Long or Double is
        // cut to int, and a missing binding skips the update.
        if (((Number) pair.getSecond()).intValue() < ((Number) pair.getFirst()).intValue()) {
            MusicPlayerBinding musicPlayerBinding = fragment.getBinding();
            MusicEditView musicEditView = musicPlayerBinding == null ? null : musicPlayerBinding.musicEditView;
            if (musicEditView != null) {
                musicEditView.updateDuration(((Number) pair.getFirst()).intValue(), ((Number) pair.getFirst()).intValue());
            }
        } else {
            MusicPlayerBinding musicPlayerBinding2 = fragment.getBinding();
            MusicEditView musicEditView2 = musicPlayerBinding2 == null ? null : musicPlayerBinding2.musicEditView;
            if (musicEditView2 != null) {
                musicEditView2.updateDuration(((Number) pair.getFirst()).intValue(), ((Number) pair.getSecond()).intValue());
            }
        }
    }
}
