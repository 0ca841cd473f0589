/*
 * Binds a user header: a ConstraintLayout root with a circular avatar and two text views.
 * SettingsBinding holds one of these in its profileHeader field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ViewBinding implementation.
 */
public final class UserHeaderBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * nameText and bioText are both TextView, so the constructor order decides which one each field
     * names.
     */
    @NonNull public final CircleImageView avatar;

    @NonNull public final TextView nameText;

    @NonNull public final TextView bioText;

    /**
     * profileName goes to nameText and bio goes to bioText, so callers must pass the name view
     * before the bio view.
     */
    public UserHeaderBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull CircleImageView avatar, @NonNull TextView profileName, @NonNull TextView bio) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nameText = profileName;
        this.bioText = bio;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
