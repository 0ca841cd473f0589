/*
 * Reports a tap on a music row to the adapter's MusicItemListener, calling onMusicSelected with
 * the MusicFile that was given when the listener was built.
 */
package app.ui.selectmusic.adapter;

import android.view.View;

import com.tallerex.kepai.models.MusicFile;

import kotlin.jvm.internal.Intrinsics;

public final class MusicItemClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final MusicFile item;

    public MusicItemClickListener(MusicAdapter musicAdapter, MusicFile musicFile) {
        this.adapter = musicAdapter;
        this.item = musicFile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        MusicAdapter.MusicItemListener musicItemListener = adapter.listener;
        // The adapter's listener is read at tap time; while it is null, the tap does nothing.
        if (musicItemListener != null) {
            musicItemListener.onMusicSelected(item);
        }
    }
}
