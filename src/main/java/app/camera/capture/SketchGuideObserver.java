/*
 * Loads each image path received from a LiveData into the sketch_guide ImageView with Glide, so
 * the sketch guide follows the observed value.
 */
package app.camera.capture;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.view.util.CommonUtilsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.talvodex.weshot.cn.R;

public final class SketchGuideObserver implements Observer<String> {
    public final RecordActivity activity;

    @Override
    public final void onChanged(String path) {
        // Glide.with(activity) ties the request to the activity's lifecycle; asDrawable requests a
        // Drawable, which load then fills from the given path.
        RequestBuilder<Drawable> request = Glide.with(activity).asDrawable();
        request = request.load(path);
        request.into((ImageView) CommonUtilsKt.findBindingView(activity, R.id.sketch_guide));
    }

    public SketchGuideObserver(RecordActivity activity) {
        this.activity = activity;
    }
}
