/*
 * Holds typed references to an image view, four text views and their ConstraintLayout root. bind
 * looks each one up once, so callers don't need to call findViewById again. It searches the root
 * for every id in a fixed order, throws at the first id that has no view, then casts the views and
 * passes them to the constructor. getRoot returns the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

public final class DetailBinding2 implements ViewBinding {

  public final ConstraintLayout rootView;

  public final ImageView imageView;

  public final TextView titleText;

  public final TextView descText;

  public final TextView priceText;

  public final TextView actionText;

  public DetailBinding2(ConstraintLayout rootView, ImageView imageView, TextView titleText, TextView descText, TextView labelText, TextView actionText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.descText = descText;
    this.priceText = labelText;
    this.actionText = actionText;
  }

  /**
   * Binds the views of view_purchase, which is inflated into rootView; the first missing view is
   * named in the exception.
   */
  public static DetailBinding2 bind(View rootView) {
    // The order of these ids must match the array indices in the casts below and the constructor's
    // parameter order. For example, index 3 (price_text) reaches the constructor as labelText and
    // is stored as priceText.
    int[] ids = {R.id.image_view, R.id.title_text, R.id.desc_text, R.id.price_text, R.id.action_text};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // The cast of rootView throws ClassCastException when the view passed to bind is not a
    // ConstraintLayout.
    return new DetailBinding2((ConstraintLayout) rootView, (ImageView) views[0], (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4]);
  }

  @Override
  public View getRoot() {
    return this.rootView;
  }
}
