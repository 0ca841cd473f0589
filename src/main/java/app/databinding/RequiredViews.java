package app.databinding;

import android.view.View;

/**
 * Lookup for the bindings' bind methods: a view the layout lacks fails with its resource name.
 */
final class RequiredViews {

    private RequiredViews() {
    }

    static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
