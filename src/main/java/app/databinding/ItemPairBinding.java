package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class ItemPairBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * leftIcon and rightIcon share a type, as do label and subtitle, so the constructor order
     * decides which view each field names.
     */
    @NonNull public final AppCompatImageView leftIcon;

    @NonNull public final AppCompatImageView rightIcon;

    @NonNull public final TextView label;

    @NonNull public final TextView subtitle;

    public ItemPairBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
            @NonNull TextView label, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.label = label;
        this.subtitle = subtitle;
    }

    /**
     * Returns the stored root and never inflates anything.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
