package databinding;

import android.view.View;

/** Lookup for the hand-written bindings of the avatar screens: a view the layout lacks fails with its resource name. */
public final class AvatarRequiredView {

    private AvatarRequiredView() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
