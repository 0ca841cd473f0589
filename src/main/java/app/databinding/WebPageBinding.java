package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class WebPageBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final AppCompatButton button;

    @NonNull public final ImageView icon;

    /**
     * web is an android.webkit.WebView. icon and button are stored beside it, and getRoot returns
     * rootView.
     */
    @NonNull public final WebView web;

    /**
     * The order is fixed as button, header, icon, title, web. Each kept view is stored as given.
     */
    public WebPageBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull AppCompatButton button, @NonNull ConstraintLayout header,
            @NonNull ImageView icon, @NonNull TextView title, @NonNull WebView web) {
        this.rootView = rootView;
        this.button = button;
        this.icon = icon;
        this.web = web;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
