package app.export;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.tallerex.kepai.activity.export.ExportActivity;

public final class ExportBackListener implements View.OnClickListener {
    public final ExportActivity activity;

    public ExportBackListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Calls a() on k_3, which is reached through the ComponentActivity type.
        ComponentActivity activity = this.activity;
        activity.k_3.a();
    }
}
