/*
 * Sits at the end of the music-loading stream as its Consumer; the view model it writes to is
 * fixed at construction.
 */
package app.ui.selectmusic;

import com.tallerex.kepai.models.MusicFile;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes each emitted MusicFile list to the view model's musicList, with no filtering here.
 */
public final class MusicListObserver implements Consumer {
    public final SelectMusicViewModel viewModel;

    public MusicListObserver(SelectMusicViewModel selectMusicViewModel) {
        this.viewModel = selectMusicViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        SelectMusicViewModel selectMusicViewModel = this.viewModel;
        List<MusicFile> list = (List) obj;
        Intrinsics.checkNotNullParameter(selectMusicViewModel, "this$0");
        // Each call replaces the previous list outright rather than merging, so an empty emission
        // leaves musicList empty.
        selectMusicViewModel.getMusicList().setValue(list);
    }
}
