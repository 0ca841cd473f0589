/*
 * Holds the main tab screen's ConstraintLayout root, taken from activity_main_tabs, with its home
 * container, fl_delete frame and BottomNavigationView. Both inflate overloads end in bind, which
 * checks each child and throws for the first one missing. So a returned binding never holds a null
 * field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/activity_main_tabs.xml (written as the ViewBinding generator would). */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final FrameLayout homeContainer;
    @NonNull public final FrameLayout flDelete;
    @NonNull public final BottomNavigationView bottomNavigation;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout homeContainer, @NonNull FrameLayout flDelete, @NonNull BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.homeContainer = homeContainer;
        this.flDelete = flDelete;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for the root's layout params. Returning the root rather than the
        // parent is what lets bind receive the layout itself.
        View root = inflater.inflate(R.layout.activity_main_tabs, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        FrameLayout homeContainer = rootView.findViewById(R.id.home_container);
        // getResourceName gives the ID's full resource name, so the exception message names the
        // missing view instead of a bare number.
        if (homeContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.home_container));
        FrameLayout flDelete = rootView.findViewById(R.id.fl_delete);
        if (flDelete == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_delete));
        BottomNavigationView bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
        if (bottomNavigation == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottom_navigation));
        // The root must be a ConstraintLayout. This cast runs after the three checks, so a missing
        // child is reported before a wrong root type.
        return new ActivityMainBinding((ConstraintLayout) rootView, homeContainer, flDelete, bottomNavigation);
    }
}
