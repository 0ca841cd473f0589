/*
 * Callback taking an item position in the list of a RenderActivity's binding, with index choosing
 * the behaviour. Index 0 toggles the size tooltip cslTooltipSize1. When the tooltip is invisible,
 * it animates it in and centres it over the item, clamped to the screen, shifting the list by
 * translation when clamped; otherwise it calls resetTooltipSize. Index 1 smooth-scrolls the list
 * to centre the item, resets the tooltip, selects the matching render info from the view model and
 * refreshes the input with false.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.tallerex.kepai.activity.render.RenderActivity;

import app.base.BaseBindingActivity;
import app.databinding.EditorBinding2;
import app.view.util.CommonUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RenderScrollLambda extends Lambda implements Function1 {
  public final Object owner;
  public final int index;

  public RenderScrollLambda(int index, Object owner) {
    super(1);

    this.index = index;
    this.owner = owner;
  }

  @Override public final Object invoke(Object o) {
    int index = this.index;
    if(index != 0) {
      if(index != 1) {
        // Any other index throws a NullPointerException through throw null.
        throw null;
      }
      else {
        int position = ((Number)o).intValue();
        {
          RecyclerView.ViewHolder rv = ((EditorBinding2)((RenderActivity)owner).getBinding()).list.findViewHolderForLayoutPosition(position);
          View itemView;
          if(rv != null) {
            itemView = rv.itemView;
          }
          else {
            itemView = null;
          }

          // If no view holder is found, the rect stays all zero, so centerX is 0 and the scroll
          // offset becomes minus half the screen width.
          Rect visibleRect = new Rect();
          if(itemView != null) {
            itemView.getGlobalVisibleRect(visibleRect);
          }

          int screenWidth = ScreenUtils.getScreenWidth();
          // A positive offset scrolls right until the item centre meets the screen centre, e.g.
          // centre 900 on a 1080 screen gives 360. Position must be a valid index into
          // renderInfos.
          int offset = visibleRect.centerX() - screenWidth / 2;
          ((EditorBinding2)((RenderActivity)owner).getBinding()).list.smoothScrollBy(offset, 0);
          ((RenderActivity)owner).resetTooltipSize();
          ((RenderActivity)owner).renderInfo = ((RenderActivity)owner).getViewModel().getRenderInfos().get(position);
          ((RenderActivity)owner).refreshInput(false);
          return Unit.INSTANCE;
        }
      }
    }
    else {
      int position = ((Number)o).intValue();
      {
        // Only the INVISIBLE state shows the tooltip; VISIBLE or GONE both take the
        // resetTooltipSize branch.
        if(((EditorBinding2)((RenderActivity)owner).getBinding()).cslTooltipSize1.getVisibility() == View.INVISIBLE) {
          BaseBindingActivity activity = (RenderActivity)owner;
          ConstraintLayout tooltip = ((EditorBinding2)activity.getBinding()).cslTooltipSize1;
          Intrinsics.checkNotNullExpressionValue(tooltip, "binding.cslTooltipSize1");
          CommonUtilsKt.showWithScaleAnimation(tooltip);
          RecyclerView.ViewHolder rv = ((EditorBinding2)activity.getBinding()).list.findViewHolderForLayoutPosition(position);
          View itemView;
          if(rv != null) {
            itemView = rv.itemView;
          }
          else {
            itemView = null;
          }

          Rect visibleRect = new Rect();
          if(itemView != null) {
            itemView.getGlobalVisibleRect(visibleRect);
          }

          // 条目被屏幕边缘截断时，按条目完整宽度补齐可见区域
          if(visibleRect.left == 0) {
            // Example: an item 200 wide, cut by the left edge with visible right 120, gets left
            // -80, so centerX reflects the whole item rather than its visible part.
            visibleRect.left = visibleRect.right - (itemView != null ? itemView.getWidth() : 0);
          }
          else if(visibleRect.right == ((EditorBinding2)activity.getBinding()).list.getWidth()) {
            visibleRect.right = visibleRect.left + (itemView != null ? itemView.getWidth() : 0);
          }

          // 提示框居中对齐条目，超出屏幕时贴边并平移列表
          int offset = visibleRect.centerX() - ((EditorBinding2)activity.getBinding()).cslTooltipSize1.getWidth() / 2;
          // Example with a 300-wide tooltip on a 1080 screen: item centre 100 gives offset -50, so
          // the tooltip sits at 0 and the list moves right by 50, putting the item centre at 150
          // under the tooltip centre. Item centre 1000 gives 850, above the limit 780, so the
          // tooltip sits at 780 and the list moves by -70, placing the item centre at 930.
          if(offset < 0) {
            ((EditorBinding2)activity.getBinding()).cslTooltipSize1.setTranslationX(0.0F);
            ((EditorBinding2)activity.getBinding()).list.animate().translationX((float)(-offset));
          }
          else if(offset > ScreenUtils.getScreenWidth() - ((EditorBinding2)activity.getBinding()).cslTooltipSize1.getWidth()) {
            ((EditorBinding2)activity.getBinding()).cslTooltipSize1.setTranslationX((float)ScreenUtils.getScreenWidth() - (float)((EditorBinding2)activity.getBinding()).cslTooltipSize1.getWidth());
            ((EditorBinding2)activity.getBinding()).list.animate().translationX((float)(-offset) + (ScreenUtils.getScreenWidth() - ((EditorBinding2)activity.getBinding()).cslTooltipSize1.getWidth()));
          }
          else {
            ((EditorBinding2)activity.getBinding()).cslTooltipSize1.setTranslationX((float)offset);
          }
        }
        else {
          ((RenderActivity)owner).resetTooltipSize();
        }

        return Unit.INSTANCE;
      }
    }
  }
}
