/*
 * Click handler that starts MyworksActivity from the fragment's context and then records a
 * "ClickMyWork" analytics event with no extra data.
 */
package app.home.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.common.Analytics;

import com.tallerex.kepai.activity.myworks.MyworksActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MyWorksClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public MyWorksClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.fragment;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // requireContext() throws IllegalStateException if the fragment is not attached, so a
        // click after detach fails here before anything is started.
        Context requireContext = homeFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        Intrinsics.checkNotNullParameter(requireContext, "context");
        requireContext.startActivity(new Intent(requireContext, MyworksActivity.class));
        // The event is logged after startActivity, so it is not recorded if the launch throws.
        Analytics.instance.trackEvent("ClickMyWork", null);
    }
}
