/*
 * Click handler that opens the search fragment through MainActivity, with false and an empty
 * string, whenever the fragment is hosted by that activity.
 */
package app.home.feed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tallerex.kepai.activity.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainDrawerOpenListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public MainDrawerOpenListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.fragment;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        FragmentActivity activity = homeFragment.getActivity();
        MainActivity mainActivity = null;
        // If getActivity() is null or is some other activity, instanceof fails and the click is
        // ignored instead of throwing.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        if (mainActivity != null) {
            mainActivity.showSearchFragment(false, "");
        }
    }
}
