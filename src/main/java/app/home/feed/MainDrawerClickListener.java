/*
 * Click handler that asks the host activity to show the search fragment, passing false and an
 * empty string, when that activity is MainActivity.
 */
package app.home.feed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tallerex.kepai.activity.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainDrawerClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public MainDrawerClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.fragment;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        FragmentActivity activity = homeFragment.getActivity();
        MainActivity mainActivity = null;
        // A null activity, such as after the fragment is detached, or any other activity type
        // fails instanceof. The click then does nothing instead of throwing.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        if (mainActivity != null) {
            mainActivity.showSearchFragment(false, "");
        }
    }
}
