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
     * Fields take arguments with other names: avatar from bottomLeft, imageFemale from
     * bottomRight, switchGender from rippleAnim, title from topRightText, subTitle from topRight.
     */
    @NonNull public final AppCompatImageView avatar;

    @NonNull public final AppCompatImageView imageFemale;

    @NonNull public final Switch switchGender;

    @NonNull public final AppCompatTextView title;

    @NonNull public final AppCompatTextView subTitle;

    /**
     * bottomLeft and bottomRight share a type, as do topRightText and topRight, so the order
     * decides each field.
     */
    public ToggleItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull AppCompatImageView bottomLeft, @NonNull AppCompatImageView bottomRight,
            @NonNull Switch rippleAnim, @NonNull AppCompatTextView topRightText,
            @NonNull AppCompatTextView topRight) {
        this.rootView = rootView;
        this.avatar = bottomLeft;
        this.imageFemale = bottomRight;
        this.switchGender = rippleAnim;
        this.title = topRightText;
        this.subTitle = topRight;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
