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
        // Presses back on the back dispatcher, which is reached through the ComponentActivity type.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
