package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class InputBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final ImageView close;

    /**
     * edit is the EditText, with close stored beside it. The constructor keeps both exactly as
     * given.
     */
    @NonNull public final EditText edit;

    public InputBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ImageView close, @NonNull EditText edit) {
        this.rootView = rootView;
        this.close = close;
        this.edit = edit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
