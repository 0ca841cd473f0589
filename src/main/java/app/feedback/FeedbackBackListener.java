package app.feedback;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.tallerex.kepai.activity.feedback.FeedbackActivity;

public final class FeedbackBackListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackBackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Goes back through the back-pressed dispatcher, which is reached through the
        // ComponentActivity type.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
