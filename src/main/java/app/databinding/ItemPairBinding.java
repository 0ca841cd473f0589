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
     * iconStart and iconEnd share a type, as do label and subtitle, so the constructor order
     * decides which view each field names.
     */
    @NonNull public final AppCompatImageView iconStart;

    @NonNull public final AppCompatImageView iconEnd;

    @NonNull public final TextView label;

    @NonNull public final TextView subtitle;

    public ItemPairBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull AppCompatImageView iconStart, @NonNull AppCompatImageView iconEnd,
            @NonNull TextView label, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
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
