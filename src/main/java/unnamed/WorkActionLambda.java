/*
 * Callback on a WorkData item from a MyWorksFragment, with index choosing the action. Index 0
 * opens ExportActivity for the item's work path and aspect ratio. Index 1 asks for confirmation in
 * a two-button dialog whose confirm action is a DeleteWorkAction bound to the fragment and item,
 * with NoOpAction.INSTANCE as the cancel action.
 */
package unnamed;

import android.content.Context;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.export.ExportActivity;
import com.tallerex.kepai.database.entity.WorkData;

import app.view.util.CommonUtilsKt;

import myworks2.DeleteWorkAction;
import myworks2.MyWorksFragment;
import myworks2.NoOpAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WorkActionLambda extends Lambda implements Function1 {
  public final Object owner;
  public final int index;

  public WorkActionLambda(int index, Object owner) {
    super(1);

    this.index = index;
    this.owner = owner;
  }

  @Override public final Object invoke(Object o) {
    int index = this.index;
    if(index != 0) {
      if(index != 1) {
        throw null;
      }
      else {
        WorkData item = (WorkData)o;
        Intrinsics.checkNotNullParameter(item, "it");
        {
          // requireContext throws when the fragment is not attached to a context, so the dialog is
          // only built for an attached fragment.
          Context context = ((MyWorksFragment)owner).requireContext();
          Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
          String message = ((MyWorksFragment)owner).getString(R.string.sure_to_delete);
          Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.sure_to_delete)");
          String cancelText = ((MyWorksFragment)owner).getString(R.string.cancel);
          Intrinsics.checkNotNullExpressionValue(cancelText, "getString(R.string.cancel)");
          String confirmText = ((MyWorksFragment)owner).getString(R.string.confirm);
          Intrinsics.checkNotNullExpressionValue(confirmText, "getString(R.string.confirm)");
          CommonUtilsKt.showTwoActionDialog$default(context, message, cancelText, confirmText, NoOpAction.INSTANCE, new DeleteWorkAction((MyWorksFragment)owner, item), false, 64);
        }
        return Unit.INSTANCE;
      }
    }
    else {
      WorkData item = (WorkData)o;
      // checkNotNullParameter throws a NullPointerException naming "it" when item is null, before
      // any context is requested.
      Intrinsics.checkNotNullParameter(item, "it");
      {
        Context context = ((MyWorksFragment)owner).requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

        // The float cast makes the division fractional, so 1080 by 1920 gives 0.5625 instead of 0;
        // a height of 0 yields Infinity or NaN rather than throwing.
        float aspect = item.getWidth() / (float)item.getHeight();
        ExportActivity.start(context, item.getWorkPath(), aspect);
      }
      return Unit.INSTANCE;
    }
  }
}
