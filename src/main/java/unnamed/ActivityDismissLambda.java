/*
 * Zero-argument callback bound to a RecordActivity, whose index picks the action: 0 finishes the
 * activity and 1 opens the app settings through CommonUtilsKt.openAppSettings.
 */
package unnamed;

import app.view.util.CommonUtilsKt;
import app.camera.capture.RecordActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityDismissLambda extends Lambda<Unit> implements Function0<Unit> {
  public final Object owner;
  public final int index;

  public ActivityDismissLambda(int index, Object owner) {
    super(0);

    this.index = index;
    this.owner = owner;
  }

  @Override
  public final Unit invoke() {
    int index = this.index;
    if(index != 0) {
      if(index != 1) {
        // Any index other than 0 or 1 reaches throw null, which raises a NullPointerException.
        throw null;
      }
      else {
        CommonUtilsKt.openAppSettings((RecordActivity)owner);
        return Unit.INSTANCE;
      }
    }
    else {
      ((RecordActivity)owner).finish();
      return Unit.INSTANCE;
    }
  }
}
