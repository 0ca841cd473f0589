/*
 * Asks for confirmation before resetting the music edit. A tap on the bound view opens a
 * two-button dialog titled with the reset_music string, with cancel and confirm labels from
 * resources. Going by argument order, UnitLambda.INSTANCE pairs with cancel and a
 * ResetVolumeLambda holding the fragment pairs with confirm.
 */
package app.ui.musicedit;

import android.content.Context;
import android.view.View;

import com.talvodex.weshot.cn.R;

import app.view.util.CommonUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResetMusicClickListener implements View.OnClickListener {
    public final MusicFragment fragment;

    public ResetMusicClickListener(MusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = MusicFragment.DEFAULT_TAB;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // requireContext throws IllegalStateException when the fragment is not attached, so a tap
        // after detach fails instead of showing the dialog.
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        String title = fragment.getString(R.string.reset_music);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.reset_music)");
        String cancelText = fragment.requireContext().getString(R.string.cancel);
        Intrinsics.checkNotNullExpressionValue(cancelText, "requireContext().getString(R.string.cancel)");
        String okText = fragment.requireContext().getString(R.string.confirm);
        Intrinsics.checkNotNullExpressionValue(okText, "requireContext().getString(R.string.confirm)");
        CommonUtilsKt.showTwoActionDialog$default(requireContext, title, cancelText, okText, UnitLambda.INSTANCE, new ResetVolumeLambda(fragment), false, 64);
    }
}
