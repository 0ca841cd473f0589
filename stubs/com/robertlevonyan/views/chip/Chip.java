/*
 * Stand-in for MaterialChipView's Chip (com.robertlevonyan.views.chip, served by no registry reachable here),
 * with only the members the report screen calls: a text chip that a tap selects or unselects when it is
 * selectable, telling its select listener; unselecting it also tells its close listener.
 */
package com.robertlevonyan.views.chip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class Chip extends AppCompatTextView {
    public interface OnSelectClickListener { void onSelectClick(View v, boolean selected); }

    public interface OnCloseClickListener { void onCloseClick(View v); }

    private boolean selectableWithoutIcon;
    private OnSelectClickListener onSelect;
    private OnCloseClickListener onClose;

    public Chip(Context context) { this(context, null); }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChipSelected(false);
        setOnClickListener(v -> {
            if (!selectableWithoutIcon) return;
            setChipSelected(!isSelected());
            if (onSelect != null) onSelect.onSelectClick(this, isSelected());
            if (!isSelected() && onClose != null) onClose.onCloseClick(this);
        });
    }

    public boolean getChipSelectableWithoutIcon() { return selectableWithoutIcon; }

    public void setChipSelectableWithoutIcon(boolean selectable) { selectableWithoutIcon = selectable; }

    public boolean getChipSelected() { return isSelected(); }

    public void setChipSelected(boolean selected) {
        setSelected(selected);
        setBackgroundColor(selected ? 0xFFF77062 : 0xFF2B2B36);
        setTextColor(Color.WHITE);
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) { onSelect = listener; }

    public void setOnCloseClickListener(OnCloseClickListener listener) { onClose = listener; }
}
