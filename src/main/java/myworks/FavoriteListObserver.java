package myworks;

import io.reactivex.functions.Consumer;

import java.util.List;

/** Publishes the loaded favorites to the view model. */
public final class FavoriteListObserver implements Consumer {
    public final MyworksViewModel viewModel;

    public FavoriteListObserver(MyworksViewModel myworksViewModel) {
        this.viewModel = myworksViewModel;
    }

    /**
     * Expects a List, and any other value fails the cast. The list is handed to favorites.setValue
     * unchanged.
     */
    @Override
    public final void accept(Object obj) {
        MyworksViewModel myworksViewModel = this.viewModel;
        List favoriteData = (List) obj;
        myworksViewModel.favorites.setValue(favoriteData);
    }
}
