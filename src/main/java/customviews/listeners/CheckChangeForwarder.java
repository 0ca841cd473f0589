/*
 * Passes check-state changes of a compound button on to the listener that the SettingItem holds at
 * that moment. The listener is read again on every event, so replacing it on the item takes effect
 * at once, and a null listener turns the event into a no-op.
 */
package customviews.listeners;

import android.widget.CompoundButton;

import com.tallerex.kepai.customviews.SettingItem;

public final class CheckChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    public final SettingItem settingItem;

    public CheckChangeForwarder(SettingItem settingItem) {
        this.settingItem = settingItem;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final CompoundButton.OnCheckedChangeListener checkChange = settingItem.getCheckChange();
        if (checkChange != null) {
            checkChange.onCheckedChanged(buttonView, isChecked);
        }
    }
}
