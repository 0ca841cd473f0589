/*
 * Click handler that starts SettingActivity from the fragment's context and then records a
 * "ClickSetting" analytics event with no extra data.
 */
package app.home.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.common.Analytics;

import com.tallerex.kepai.activity.setting.SettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public SettingClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.fragment;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // requireContext() throws IllegalStateException when the fragment is not attached, so
        // nothing is started or tracked in that case.
        Context requireContext = homeFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        Intrinsics.checkNotNullParameter(requireContext, "context");
        requireContext.startActivity(new Intent(requireContext, SettingActivity.class));
        // Tracking runs only after startActivity returns without throwing.
        Analytics.instance.trackEvent("ClickSetting", null);
    }
}
