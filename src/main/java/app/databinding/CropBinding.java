/*
 * Holds the views of an image-crop screen built around a uCrop UCropView, exposing several of them
 * under a second or third field name. The constructor stores eleven of its fifteen arguments and
 * drops reImageBtn, reImageCropView, tvTitle1 and frameLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yalantis.ucrop.view.UCropView;

public final class CropBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final AppCompatImageView ivCrop;
    public final ImageView ivMirror;
    public final ImageView ivReset;
    public final ImageView ivRuler;
    public final AppCompatImageView ivSubmit;
    public final TextView tvReset;
    public final TextView tvRule;
    public final TextView tvTitle;
    public final UCropView uCropView;
    /**
     * The same views under the names CropImageActivity and app/crop use.
     */
    public final AppCompatImageView ivDone;
    /**
     * ucropRotate and ivDone both hold the ivCrop argument.
     */
    public final AppCompatImageView ucropRotate;
    /**
     * ivReplace holds ivMirror and ivRotate holds ivRuler, so the order of the ImageView arguments
     * decides which view each name reaches.
     */
    public final ImageView ivReplace;
    public final ImageView ivRotate;
    /**
     * ucropDone holds ivSubmit.
     */
    public final AppCompatImageView ucropDone;
    public final TextView tvReplace;
    /**
     * tvRotate holds the tvTitle argument; ucrop and ucropView are both the uCropView.
     */
    public final TextView tvRotate;
    public final UCropView ucrop;
    public final UCropView ucropView;

    /**
     * ivBack, ivMirror, ivReset and ivRuler share ImageView, and the four TextViews share one type
     * too, so swapped arguments compile without error.
     */
    public CropBinding(ConstraintLayout rootView, ConstraintLayout reImageBtn, ConstraintLayout reImageCropView, ImageView ivBack, AppCompatImageView ivCrop, ImageView ivMirror, ImageView ivReset, ImageView ivRuler, AppCompatImageView ivSubmit, TextView tvReset, TextView tvRule, TextView tvTitle, TextView tvTitle1, UCropView uCropView, FrameLayout frameLayout) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivCrop = ivCrop;
        this.ivMirror = ivMirror;
        this.ivReset = ivReset;
        this.ivRuler = ivRuler;
        this.ivSubmit = ivSubmit;
        this.tvReset = tvRule;
        this.tvRule = tvRule;
        this.tvTitle = tvTitle;
        this.uCropView = uCropView;
        this.ivDone = ivCrop;
        this.ucropRotate = ivCrop;
        this.ivReplace = ivMirror;
        this.ivRotate = ivRuler;
        this.ucropDone = ivSubmit;
        this.tvReplace = tvReset;
        this.tvRotate = tvTitle;
        this.ucrop = uCropView;
        this.ucropView = uCropView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
