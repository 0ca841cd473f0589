/*
 * Advances the recording clock by 10 milliseconds on each tick and drives the record screen from
 * it. Each call updates shared RecordActivity fields and stops recording once the clock reaches
 * tickInterval. When automatic stopping is on, it pauses at one reached stop point from segments
 * and drops that point. It then pushes the new time to the progress ring, the duration label and
 * the lyrics view, so all three show the same clock value.
 */
package app.camera.capture;

import android.widget.TextView;

import app.view.util.CommonUtilsKt;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.customviews.RecordProgressView;
import com.tallerex.kepai.customviews.lrcview.LrcView;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecordProgressTicker implements Consumer<Long> {
    public final RecordActivity owner;

    public RecordProgressTicker(RecordActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Long tick) {
        boolean mAction;
        RecordActivity activity = this.owner;
        activity.recordStartTime += 10;
        // The limit check comes first, but the method does not return after stopRecording, so the
        // final tick's progress, label and lyric position are still drawn.
        if (((long) activity.recordStartTime) >= activity.tickInterval) {
            activity.stopRecording();
        }
        if (activity.isOpeningCamera) {
            // Scan the stop points from the last one and pause at the first one already reached
            Collection collection = activity.segments;
            List list;
            // The loop runs over a copy of segments, reversed when it has two or more entries, so
            // removing the matched point inside the loop does not disturb the walk. Example:
            // segments [2000, 5000] at time 2000 reads 5000 first, skips it, then matches 2000 and
            // removes it.
            if (collection.size() <= 1) {
                list = CollectionsKt.toList(collection);
            } else {
                list = CollectionsKt.toMutableList(collection);
                Collections.reverse(list);
            }
            Iterator iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    mAction = false;
                    break;
                }
                int next = ((Number) iterator.next()).intValue();
                if (activity.recordStartTime >= next) {
                    // Integer.valueOf makes this a removal by value, not by index, and the break
                    // means at most one point is dropped per tick.
                    activity.segments.remove(Integer.valueOf(next));
                    mAction = true;
                    break;
                }
            }
            if (mAction) {
                activity.pauseRecording();
            }
        }
        ((RecordProgressView) CommonUtilsKt.findBindingView(activity, R.id.record)).setCurrentProgress(((float) activity.recordStartTime) / activity.tickInterval);
        TextView textView = (TextView) CommonUtilsKt.findBindingView(activity, R.id.tv_duration);
        textView.setText(CommonUtilsKt.formatDuration((int) activity.recordStartTime));
        ((LrcView) CommonUtilsKt.findBindingView(activity, R.id.lrcView)).setCurrentTimePosition(activity.recordStartTime);
    }
}
