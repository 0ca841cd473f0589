package app.garlano;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity;

/**
 * Both back listeners share this shape: they go through the activity's back dispatcher, which is
 * reached through the ComponentActivity type.
 */
public final class GarlaNoBackListener implements View.OnClickListener {
    public final GarlaNoVideoActivity activity;

    public GarlaNoBackListener(GarlaNoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
