package unnamed;

import app.view.util.CommonUtilsKt;
import app.camera.capture.RecordActivity;

import m.j_2;
import m.p.c.h_2;

/**
 * Index 0 finishes the RecordActivity owner and 1 opens the app settings screen. Any other index
 * throws a NullPointerException.
 */
public final class ActivityFinishLambda extends h_2 implements m.p.b.a {
  public final Object owner;
  public final int index;

  public ActivityFinishLambda(int index, Object owner) {
    super(0);

    this.index = index;
    this.owner = owner;
  }

  @Override
  public final Object a() {
    int index = this.index;
    if(index != 0) {
      if(index != 1) {
        throw null;
      }
      else {
        CommonUtilsKt.openAppSettings((RecordActivity)owner);
        return j_2.a;
      }
    }
    else {
      ((RecordActivity)owner).finish();
      return j_2.a;
    }
  }
}
