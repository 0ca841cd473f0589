/*
 * Holds typed references to a DownloadButtonView, a title, a description and their
 * ConstraintLayout root. The caller passes these in through the constructor, and nothing is looked
 * up here. getRoot returns the root, as the ViewBinding contract requires.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallerex.kepai.customviews.DownloadButtonView;

public final class DownloadBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final DownloadButtonView downloadButton;

  public final TextView descText;

  public final TextView titleText;

  public DownloadBinding(ConstraintLayout rootView, DownloadButtonView downloadButton, TextView descText, TextView titleText) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.descText = descText;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return this.rootView;
  }
}
