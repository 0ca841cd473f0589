/*
 * Binds a small input layout. bind finds the done ImageView and the input_text EditText under a
 * ConstraintLayout root and passes them to the constructor, which stores each under two names.
 * EditorBinding2 uses bind for its edit_text_layout child.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/**
 * ViewBinding implementation.
 */
public final class InputBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final ImageView close;

    @NonNull public final EditText edit;

    /**
     * The same views under the names of their ids in layout_input.
     */
    @NonNull public final ImageView done;

    @NonNull public final EditText inputText;

    public InputBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ImageView close, @NonNull EditText edit) {
        this.rootView = rootView;
        this.close = close;
        this.edit = edit;
        this.done = close;
        this.inputText = edit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static InputBinding bind(@NonNull View rootView) {
        // The cast assumes the root is a ConstraintLayout. done is passed first and input_text
        // second to match the constructor's (close, edit) order.
        return new InputBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                RequiredViews.find(rootView, R.id.done),
                RequiredViews.find(rootView, R.id.input_text));
    }

}
