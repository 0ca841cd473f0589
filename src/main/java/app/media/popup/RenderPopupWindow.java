package app.media.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvodex.weshot.cn.R;

/**
 * Full-screen popup over the render screen while a render is in progress: a spinner and a cancel
 * label that calls the listener. anchorView is the activity's content view.
 */
public class RenderPopupWindow extends android.widget.PopupWindow {

    public interface Listener {
        void onCancel();
    }

    public final View anchorView;
    public Listener listener;

    public RenderPopupWindow(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        anchorView = activity.findViewById(android.R.id.content);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundResource(R.color.black_overlay);
        content.addView(new ProgressBar(activity));
        TextView cancel = new TextView(activity);
        cancel.setText(R.string.cancel);
        cancel.setTextColor(0xFFFFFFFF);
        cancel.setPadding(48, 24, 48, 24);
        cancel.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        content.addView(cancel);
        setContentView(content);
        setFocusable(true);
    }
}
