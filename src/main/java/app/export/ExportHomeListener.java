/*
 * Click handler on the export screen that starts the main activity, with the export activity
 * itself serving as the launching context.
 */
package app.export;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tallerex.kepai.activity.export.ExportActivity;
import com.tallerex.kepai.activity.main.MainActivity;

public final class ExportHomeListener implements View.OnClickListener {
    public final ExportActivity activity;

    public ExportHomeListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        // The intent carries no flags or extras, and the export activity is not finished here.
        context.startActivity(new Intent(context, MainActivity.class));
    }
}
