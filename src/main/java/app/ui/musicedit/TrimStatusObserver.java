/*
 * Keeps the player header in step with a LiveData string. A non-empty value shows the playback
 * controls, hides the title and opens the trim tab. A null or empty value swaps the two views back
 * and leaves the tab alone. Only emptiness is tested; the text itself is not used here.
 */
package app.ui.musicedit;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import androidx.lifecycle.Observer;

import app.databinding.MusicPlayerBinding;
import kotlin.jvm.internal.Intrinsics;

public final class TrimStatusObserver implements Observer {
    public final MusicFragment fragment;

    public TrimStatusObserver(MusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        String str = (String) obj;
        int i = MusicFragment.DEFAULT_TAB;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (!(str == null || str.length() == 0)) {
            // The binding is fetched again before each view and a null binding is skipped
            // silently, so a change that arrives after the view is gone does nothing instead of
            // crashing.
            MusicPlayerBinding musicPlayerBinding = fragment.getBinding();
            Group group2 = musicPlayerBinding == null ? null : musicPlayerBinding.controlsGroup;
            if (group2 != null) {
                group2.setVisibility(View.VISIBLE);
            }
            MusicPlayerBinding musicPlayerBinding2 = fragment.getBinding();
            TextView textView = musicPlayerBinding2 == null ? null : musicPlayerBinding2.titleText;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            fragment.showTab(MusicTab.TRIM);
            return;
        }
        MusicPlayerBinding musicPlayerBinding3 = fragment.getBinding();
        Group group3 = musicPlayerBinding3 == null ? null : musicPlayerBinding3.controlsGroup;
        if (group3 != null) {
            // INVISIBLE keeps the hidden view's space in the layout, unlike GONE.
            group3.setVisibility(View.INVISIBLE);
        }
        MusicPlayerBinding musicPlayerBinding4 = fragment.getBinding();
        TextView textView2 = null;
        if (musicPlayerBinding4 != null) {
            textView2 = musicPlayerBinding4.titleText;
        }
        if (textView2 != null) {
            textView2.setVisibility(View.VISIBLE);
        }
    }
}
