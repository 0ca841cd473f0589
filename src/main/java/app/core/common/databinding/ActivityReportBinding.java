/*
 * Gives the report screen's views as fields, all looked up once in the constructor from a root
 * that must be a ScrollView. bind and both inflate methods all end in that constructor. The
 * lookups are not checked, so an id the layout lacks leaves its field null, and the problem shows
 * only where that field is used.
 */
package app.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the report screen, layout/activity_report.xml (written by hand: the build makes no bindings). */
public final class ActivityReportBinding implements ViewBinding {
    /**
     * The cast in the constructor makes a root of any other type throw ClassCastException before
     * any lookup.
     */
    @NonNull private final android.widget.ScrollView rootView;
    @NonNull public final android.widget.ImageView backButton;
    @NonNull public final android.widget.EditText etOtherQuestion;
    @NonNull public final android.widget.EditText etContact;
    @NonNull public final android.widget.TextView textCount;
    /**
     * Six reason chips, one per reason id from reason1_chip to reason6_chip, each a separate
     * field.
     */
    @NonNull public final com.robertlevonyan.views.chip.Chip reason1Chip;
    @NonNull public final com.robertlevonyan.views.chip.Chip reason2Chip;
    @NonNull public final com.robertlevonyan.views.chip.Chip reason3Chip;
    @NonNull public final com.robertlevonyan.views.chip.Chip reason4Chip;
    @NonNull public final com.robertlevonyan.views.chip.Chip reason5Chip;
    @NonNull public final com.robertlevonyan.views.chip.Chip reason6Chip;
    @NonNull public final android.widget.Button submitButton;

    /**
     * Each findViewById result is stored as is, with no check for null.
     */
    private ActivityReportBinding(@NonNull View root) {
        rootView = (android.widget.ScrollView) root;
        backButton = root.findViewById(R.id.back_button);
        etOtherQuestion = root.findViewById(R.id.et_other_question);
        etContact = root.findViewById(R.id.et_contact);
        textCount = root.findViewById(R.id.text_count);
        reason1Chip = root.findViewById(R.id.reason1_chip);
        reason2Chip = root.findViewById(R.id.reason2_chip);
        reason3Chip = root.findViewById(R.id.reason3_chip);
        reason4Chip = root.findViewById(R.id.reason4_chip);
        reason5Chip = root.findViewById(R.id.reason5_chip);
        reason6Chip = root.findViewById(R.id.reason6_chip);
        submitButton = root.findViewById(R.id.submit_button);
    }

    @Override
    @NonNull
    public android.widget.ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReportBinding bind(@NonNull View root) {
        // Uses the given view as the root without inflating anything, so it must already contain
        // this layout's views.
        return new ActivityReportBinding(root);
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; the inflater never attaches the view
        // itself.
        View root = inflater.inflate(R.layout.activity_report, parent, false);
        // A true attachToParent with a null parent is skipped quietly instead of throwing.
        if (attachToParent && parent != null) parent.addView(root);
        return new ActivityReportBinding(root);
    }
}
