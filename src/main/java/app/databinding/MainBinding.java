package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.kepai.customviews.NestedScrollLayout;
import com.youth.banner.Banner;

/**
 * Every constructor argument is kept. getRoot() returns rootView.
 */
public final class MainBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView tabTitle;
    public final ViewPager2 pager;
    public final TextView subtitle;
    public final Banner banner;
    public final NestedScrollLayout scrollLayout;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final TabLayout tabLayout;
    public final EditText inputField;
    public final ImageView actionIcon;

    /**
     * Field types follow the arguments, not the names: inputField is an EditText, banner
     * a Banner, scrollLayout a NestedScrollLayout. tabTitle/subtitle and
     * iconLeft/iconRight/actionIcon share types, so their order is unchecked.
     */
    public MainBinding(ConstraintLayout rootView, TextView tabTitle, ViewPager2 pager, TextView subtitle, Banner banner, NestedScrollLayout scrollLayout, ImageView iconLeft, ImageView iconRight, TabLayout tabLayout, EditText inputField, ImageView actionIcon) {
        this.rootView = rootView;
        this.tabTitle = tabTitle;
        this.pager = pager;
        this.subtitle = subtitle;
        this.banner = banner;
        this.scrollLayout = scrollLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.tabLayout = tabLayout;
        this.inputField = inputField;
        this.actionIcon = actionIcon;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
