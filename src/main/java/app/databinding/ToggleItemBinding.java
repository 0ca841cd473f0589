package app.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class ToggleItemBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Fields take arguments with other names: iconStart from bottomLeft, iconEnd from
     * bottomRight, toggle from rippleAnim, titleText from topRightText, subtitleText from topRight.
     */
    @NonNull public final AppCompatImageView iconStart;

    @NonNull public final AppCompatImageView iconEnd;

    /** The end arrow under the name the account page reads (the same view as iconEnd). */
    @NonNull public final AppCompatImageView rightArrow;

    @NonNull public final Switch toggle;

    @NonNull public final AppCompatTextView titleText;

    @NonNull public final AppCompatTextView subtitleText;

    /**
     * bottomLeft and bottomRight share a type, as do topRightText and topRight, so the order
     * decides each field.
     */
    public ToggleItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull AppCompatImageView bottomLeft, @NonNull AppCompatImageView bottomRight,
            @NonNull Switch rippleAnim, @NonNull AppCompatTextView topRightText,
            @NonNull AppCompatTextView topRight) {
        this.rootView = rootView;
        this.iconStart = bottomLeft;
        this.iconEnd = bottomRight;
        this.rightArrow = bottomRight;
        this.toggle = rippleAnim;
        this.titleText = topRightText;
        this.subtitleText = topRight;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
