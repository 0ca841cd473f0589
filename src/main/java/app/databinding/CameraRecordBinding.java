/*
 * Wraps the root ConstraintLayout of a camera recording screen in the ViewBinding interface. The
 * constructor takes the camera, guide, lyric, icon, button, avatar, progress and tip views in a
 * fixed order but stores only the root. Callers therefore reach the children through getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.otaliastudios.cameraview.CameraView;
import com.tallerex.kepai.customviews.GhostMediaGuideViewPortrait;
import com.tallerex.kepai.customviews.MediaGuideViewPortrait;
import com.tallerex.kepai.customviews.RecordProgressView;
import com.tallerex.kepai.customviews.lrcview.LrcView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ViewBinding implementation.
 */
public final class CameraRecordBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Arguments are matched by position, and several share a type (nine ImageView-based, two
     * TextView), so swapping two of the same type still compiles.
     */
    public CameraRecordBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull CameraView cam,
            @NonNull GhostMediaGuideViewPortrait ghostMediaGuide, @NonNull ImageView iconCap,
            @NonNull ImageView iconCamera, @NonNull ImageView iconConfirm,
            @NonNull ImageView iconFilter, @NonNull LrcView lrc, @NonNull AppCompatButton menu,
            @NonNull CircleImageView teacherAvatar, @NonNull MediaGuideViewPortrait mediaGuide,
            @NonNull RecordProgressView progress, @NonNull ImageView recordImageStart,
            @NonNull ImageView recordImageStop, @NonNull ImageView recordImagecancel,
            @NonNull TextView tip, @NonNull TextView tipContent) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
