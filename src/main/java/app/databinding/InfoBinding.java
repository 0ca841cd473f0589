/*
 * Binds a RelativeLayout root and keeps five of its children under new field names; getRoot
 * returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class InfoBinding implements ViewBinding {

    @NonNull public final RelativeLayout rootView;

    @NonNull public final ImageView avatar;

    @NonNull public final LinearLayout bar;

    @NonNull public final ImageView icon;

    @NonNull public final TextView setting;

    @NonNull public final TextView share;

    /**
     * Parameter names are shifted against field names: main becomes bar, info becomes icon, header
     * becomes setting, and setting becomes share. The TextViews are matched only by position, so
     * passing the setting view in the header slot would land it in the setting field.
     */
    public InfoBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView avatar, @NonNull RelativeLayout bottom,
            @NonNull LinearLayout main, @NonNull ImageView info, @NonNull TextView don,
            @NonNull TextView header, @NonNull TextView setting, @NonNull TextView share,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.bar = main;
        this.icon = info;
        this.setting = header;
        this.share = setting;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
