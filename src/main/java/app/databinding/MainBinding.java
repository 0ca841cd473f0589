package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.kepai.customviews.NestedScrollLayout;
import com.youth.banner.Banner;

/**
 * Every constructor argument is kept. a() returns rootView.
 */
public final class MainBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final TextView cutTextView;
    public final ViewPager2 cutViewPager;
    public final TextView hideTextView;
    public final Banner indicaTitle;
    public final NestedScrollLayout indicaTitleSec;
    public final ImageView ivCut;
    public final ImageView overlayBoard;
    public final TabLayout overlaySection;
    public final EditText overlaysScroll;
    public final ImageView paramEditKey;

    /**
     * Field types follow the arguments, not the names: overlaysScroll is an EditText, indicaTitle
     * a Banner, indicaTitleSec a NestedScrollLayout. cutTextView/hideTextView and
     * ivCut/overlayBoard/paramEditKey share types, so their order is unchecked.
     */
    public MainBinding(ConstraintLayout rootView, TextView cutTextView, ViewPager2 cutViewPager, TextView hideTextView, Banner indicaTitle, NestedScrollLayout indicaTitleSec, ImageView ivCut, ImageView overlayBoard, TabLayout overlaySection, EditText overlaysScroll, ImageView paramEditKey) {
        this.rootView = rootView;
        this.cutTextView = cutTextView;
        this.cutViewPager = cutViewPager;
        this.hideTextView = hideTextView;
        this.indicaTitle = indicaTitle;
        this.indicaTitleSec = indicaTitleSec;
        this.ivCut = ivCut;
        this.overlayBoard = overlayBoard;
        this.overlaySection = overlaySection;
        this.overlaysScroll = overlaysScroll;
        this.paramEditKey = paramEditKey;
    }

    @Override
    public View a() {
        return rootView;
    }
}
