package myworks;

import android.view.View;

import com.tallerex.kepai.activity.myworks.MyworksActivity;

/**
 * Presses back on the activity's back dispatcher for every click, whichever view was clicked.
 */
public final class MyworksActionClickListener implements View.OnClickListener {
    public final MyworksActivity activity;

    public MyworksActionClickListener(MyworksActivity myworksActivity) {
        this.activity = myworksActivity;
    }

    @Override
    public final void onClick(View view) {
        MyworksActivity myworksActivity = this.activity;
        int defaultTabIndex = MyworksActivity.DEFAULT_TAB_INDEX;
        myworksActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}
