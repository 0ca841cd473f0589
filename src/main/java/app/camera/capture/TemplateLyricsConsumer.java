/*
 * Applies a template's materials to the record screen each time the observed data changes. It sets
 * the automatic stop flag, appends stop points converted from seconds to milliseconds to segments,
 * and sets tickInterval from the first material's duration. It also loads timed lyric lines into
 * the lyrics view. RecordProgressTicker reads these RecordActivity fields on each tick.
 */
package app.camera.capture;

import app.marker.LrcLine;
import androidx.lifecycle.Observer;

import app.view.util.CommonUtilsKt;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.customviews.lrcview.LrcView;
import com.tallerex.kepai.database.entity.TemplateMaterials;
import com.tallerex.kepai.models.TakenWord;
import com.tallerex.kepai.models.TemplateMaterial;
import com.tallerex.kepai.models.TemplateMoreInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.text.StringsKt;

public final class TemplateLyricsConsumer implements Observer<TemplateMaterials> {
    public final RecordActivity owner;

    public TemplateLyricsConsumer(RecordActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(TemplateMaterials templateMaterials) {
        RecordActivity activity = this.owner;
        TemplateMoreInfo moreInfo = templateMaterials.getMoreInfo();
        String automaticStop = moreInfo == null ? null : moreInfo.getAutomaticStop();
        // An empty flag disables automatic stopping, "1" enables it
        boolean emptyStop = automaticStop != null && automaticStop.length() == 0;
        // Any value other than "1", including a missing moreInfo or a null flag, also leaves
        // isOpeningCamera false.
        if (!emptyStop) {
            TemplateMoreInfo moreInfo1 = templateMaterials.getMoreInfo();
            String automaticStop1 = moreInfo1 == null ? null : moreInfo1.getAutomaticStop();
            activity.isOpeningCamera = automaticStop1 != null && automaticStop1.equals("1");
        } else {
            activity.isOpeningCamera = false;
        }
        TemplateMoreInfo stopInfo = templateMaterials.getMoreInfo();
        Map automaticStopTime = stopInfo == null ? null : stopInfo.getAutomaticStopTime();
        if (automaticStopTime != null) {
            // Copying into a TreeMap appends stop points in ascending key order, and points
            // already in segments are kept, not cleared.
            for (Iterator iterator = new TreeMap<>(automaticStopTime).entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String value = (String) entry.getValue();
                // Values that are not valid floats are skipped
                Float seconds;
                try {
                    seconds = StringsKt.toFloatOrNull(value);
                } catch (NumberFormatException e) {
                    seconds = null;
                }
                if (seconds != null) {
                    // Seconds are truncated to whole milliseconds, so "2.5" becomes 2500.
                    activity.segments.add(Integer.valueOf((int) (seconds.floatValue() * 1000)));
                }
            }
        }
        List<TemplateMaterial> materials = templateMaterials.getMaterials();
        TemplateMaterial templateMaterial = null;
        if (materials != null && !materials.isEmpty()) {
            templateMaterial = materials.get(0);
        }
        // The duration is truncated to whole seconds before scaling: 12.7 gives 12000, and an
        // empty or missing material list gives 1000.
        activity.tickInterval = (templateMaterial == null ? (Number) Integer.valueOf(1) : Float.valueOf(templateMaterial.getDuration())).intValue() * 1000;
        TemplateMoreInfo moreInfo2 = templateMaterials.getMoreInfo();
        if (moreInfo2 != null) {
            Map takenword = moreInfo2.getTakenword();
            if (takenword != null) {
                LrcView lrcView = (LrcView) CommonUtilsKt.findBindingView(activity, R.id.lrcView);
                // The highlight and scroll state is reset before the new lines are set, so the
                // view starts at the top for the new template.
                lrcView.highlightIndex = 0;
                lrcView.lastScrollIndex = 0;
                lrcView.setScrollY(0);
                lrcView.invalidate();
                LrcView lyricsView = (LrcView) CommonUtilsKt.findBindingView(activity, R.id.lrcView);
                ArrayList<LrcLine> arrayList = new ArrayList<>();
                if (takenword.keySet().size() != 0) {
                    for (Iterator iterator2 = new TreeMap<>(takenword).entrySet().iterator(); iterator2.hasNext();) {
                        Map.Entry entry2 = (Map.Entry) iterator2.next();
                        String text = ((TakenWord) entry2.getValue()).getTextInternational();
                        // Each line spans showTime to showTime + timeLenght in milliseconds, so
                        // showTime "1.5" with timeLenght "2" gives 1500 to 3500. Unlike the stop
                        // times, these strings go through Double.parseDouble with no catch, so a
                        // malformed value throws out of onChanged.
                        arrayList.add(new LrcLine(text, (long) (Double.parseDouble(((TakenWord) entry2.getValue()).getShowTime()) * 1000.0d), (long) ((Double.parseDouble(((TakenWord) entry2.getValue()).getShowTime()) + Double.parseDouble(((TakenWord) entry2.getValue()).getTimeLenght())) * 1000.0d)));
                    }
                }
                // An empty takenword map still reaches this call and replaces the lyrics with an
                // empty list.
                lyricsView.setLrc(arrayList);
            }
        }
    }
}
