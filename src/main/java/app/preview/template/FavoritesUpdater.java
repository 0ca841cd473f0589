/*
 * Stores a loaded favorites list in the view model's LiveData; setValue must run on the main
 * thread, so the stream feeding this consumer has to deliver there.
 */
package app.preview.template;

import com.tallerex.kepai.database.entity.FavoriteData;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class FavoritesUpdater implements Consumer<List<FavoriteData>> {
    public final TemplatePreviewViewModel viewModel;

    public FavoritesUpdater(TemplatePreviewViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(List<FavoriteData> list) {
        viewModel.favorites.setValue(list);
    }
}
