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

    @NonNull public final AppCompatButton btn;

    @NonNull public final ImageView back;

    /**
     * web is an android.webkit.WebView. back and btn are stored beside it, and getRoot returns
     * rootView.
     */
    @NonNull public final WebView web;

    /**
     * The order is fixed as btn, header, back, title, web. Each kept view is stored as given.
     */
    public WebPageBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull AppCompatButton btn, @NonNull ConstraintLayout header,
            @NonNull ImageView back, @NonNull TextView title, @NonNull WebView web) {
        this.rootView = rootView;
        this.btn = btn;
        this.back = back;
        this.web = web;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
