package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one inflated layout: an image and four text views under the ConstraintLayout
 * that getRoot returns. Fields are set once in the constructor.
 */
public final class DetailBinding2 implements ViewBinding {

  public final ConstraintLayout rootView;

  public final ImageView imageView;

  public final TextView titleText;

  public final TextView descText;

  public final TextView labelText;

  public final TextView actionText;

  public DetailBinding2(ConstraintLayout rootView, ImageView imageView, TextView titleText, TextView descText, TextView labelText, TextView actionText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.descText = descText;
    this.labelText = labelText;
    this.actionText = actionText;
  }

  @Override
  public View getRoot() {
    return this.rootView;
  }
}
