package app.ui.selectmusic;

import com.tallerex.kepai.models.MusicFile;

import java.util.List;

import k.a.r.Consumer;

import m.p.c.Intrinsics;

/**
 * Passes each emitted MusicFile list to the view model's musicFiles.j, with no filtering here.
 */
public final class MusicListObserver implements Consumer {
    public final SelectMusicViewModel viewModel;

    public MusicListObserver(SelectMusicViewModel selectMusicViewModel) {
        this.viewModel = selectMusicViewModel;
    }

    @Override // k.a.r.Consumer
    public final void accept(Object obj) {
        SelectMusicViewModel selectMusicViewModel = this.viewModel;
        List<MusicFile> list = (List) obj;
        Intrinsics.f(selectMusicViewModel, "this$0");
        selectMusicViewModel.musicFiles.j(list);
    }
}
