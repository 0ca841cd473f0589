/*
 * Binds a layout whose children carry ids such as bottom_sheet, cancel and tv_from_music_lib, and
 * exposes each child under more than one name. bind looks the children up from a given root and
 * passes them to the constructor, which stores each one in two or three fields. EditorBinding2
 * calls bind on its music_select child, so this binding sits nested inside that one.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/**
 * ViewBinding implementation.
 */
public final class DetailBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final View first;

    @NonNull public final ConstraintLayout second;

    @NonNull public final TextView subTitle;

    @NonNull public final TextView txtOne;

    @NonNull public final TextView txtTwo;

    /**
     * The same views under the names of their ids in layout_music_select, and first and second
     * under the names background and content (TemplateEditViewModel.showOverlay).
     */
    @NonNull public final View bgAnimate;

    @NonNull public final ConstraintLayout bottomSheet;

    @NonNull public final TextView cancel;

    @NonNull public final TextView tvFromMusicLib;

    @NonNull public final TextView tvFromVideo;

    @NonNull public final View background;

    @NonNull public final ConstraintLayout content;

    /**
     * Aliases follow position: subTitle is also cancel, txtOne is also tvFromMusicLib, and txtTwo
     * is also tvFromVideo. A visibility or text change made through one name shows through its
     * aliases, because no view is copied.
     */
    public DetailBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull View first, @NonNull ConstraintLayout second, @NonNull TextView subTitle,
            @NonNull View third, @NonNull View four, @NonNull TextView txtOne,
            @NonNull TextView txtTwo) {
        this.rootView = rootView;
        this.first = first;
        this.second = second;
        this.subTitle = subTitle;
        this.txtOne = txtOne;
        this.txtTwo = txtTwo;
        this.bgAnimate = first;
        this.bottomSheet = second;
        this.cancel = subTitle;
        this.tvFromMusicLib = txtOne;
        this.tvFromVideo = txtTwo;
        this.background = first;
        this.content = second;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailBinding bind(@NonNull View rootView) {
        // The cast is evaluated first and assumes the root is a ConstraintLayout; any other root
        // type throws ClassCastException. The lookups then map in order: bg_animate to first,
        // bottom_sheet to second, cancel to subTitle, divider_1 to third, divider_2 to four,
        // tv_from_music_lib to txtOne, tv_from_video to txtTwo.
        return new DetailBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                RequiredViews.find(rootView, R.id.bg_animate),
                RequiredViews.find(rootView, R.id.bottom_sheet),
                RequiredViews.find(rootView, R.id.cancel),
                RequiredViews.find(rootView, R.id.divider_1),
                RequiredViews.find(rootView, R.id.divider_2),
                RequiredViews.find(rootView, R.id.tv_from_music_lib),
                RequiredViews.find(rootView, R.id.tv_from_video));
    }

}
