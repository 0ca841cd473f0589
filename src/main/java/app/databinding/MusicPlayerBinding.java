/*
 * Holds typed references to a title, several ConstraintLayout groups, icons, a MusicEditView, a
 * SeekBar and their ConstraintLayout root. No lookup happens here: the caller finds the views and
 * passes them to the constructor, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.tallerex.kepai.customviews.MusicEditView;

public final class MusicPlayerBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final TextView titleText;

  /**
   * A ConstraintLayout Group applies one visibility change to every view it references, so a whole
   * set of controls can be shown or hidden with a single call.
   */
  public final Group buttonGroup;

  public final ImageView startIcon;

  public final ImageView middleIcon;

  public final ImageView endIcon;

  public final ImageView favoriteIcon;

  public final MusicEditView musicEditView;

  public final SeekBar seekBar;

  public final Group progressGroup;

  public final Group extraGroup;

  /**
   * The names MusicFragment uses: controlsGroup is has_music_group (the music tools), buttonGroup
   * the trim group and progressGroup the volume group (see MusicFragment.showTab); playIcon,
   * prevIcon and nextIcon are the music-library, reset and trim icons.
   */
  public final Group controlsGroup;

  public final ImageView playIcon;

  public final ImageView prevIcon;

  public final ImageView nextIcon;

  public MusicPlayerBinding(ConstraintLayout rootView, TextView titleText, Group buttonGroup, ImageView startIcon, ImageView middleIcon, ImageView endIcon, ImageView favoriteIcon, MusicEditView musicEditView, SeekBar seekBar, Group progressGroup, Group extraGroup, TextView view) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.buttonGroup = progressGroup;
    this.startIcon = startIcon;
    this.middleIcon = middleIcon;
    this.endIcon = endIcon;
    this.favoriteIcon = favoriteIcon;
    this.musicEditView = musicEditView;
    this.seekBar = seekBar;
    this.progressGroup = extraGroup;
    this.extraGroup = extraGroup;
    this.controlsGroup = buttonGroup;
    // playIcon, prevIcon and nextIcon hold the same ImageView objects as startIcon, middleIcon and
    // endIcon. A change made through either name is seen through the other.
    this.playIcon = startIcon;
    this.prevIcon = middleIcon;
    this.nextIcon = endIcon;
  }

  @Override
  public View getRoot() {
    return this.rootView;
  }
}
