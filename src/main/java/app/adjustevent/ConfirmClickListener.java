/*
 * Returns the action words from the preview's action view to the caller with RESULT_OK under the
 * key "key_action_word", then closes the activity.
 */
package app.adjustevent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity;

import app.databinding.VideoPreviewBinding;

import java.util.ArrayList;

public final class ConfirmClickListener implements View.OnClickListener {
    public final AdjustEventActivity activity;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // The words are copied into a new ArrayList because this extra must be an ArrayList,
        // whatever list type the view returns.
        intent.putParcelableArrayListExtra(
                "key_action_word",
                new ArrayList<>(((VideoPreviewBinding) activity.getBinding()).actionView.getActionWords()));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public ConfirmClickListener(AdjustEventActivity activity) {
        this.activity = activity;
    }
}
