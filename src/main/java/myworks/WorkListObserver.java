package myworks;

import io.reactivex.functions.Consumer;

import java.util.List;

/** Publishes the loaded works to the view model. */
public final class WorkListObserver implements Consumer {
    public final MyworksViewModel viewModel;

    public WorkListObserver(MyworksViewModel myworksViewModel) {
        this.viewModel = myworksViewModel;
    }

    /**
     * Expects a List, and any other value fails the cast. The list is handed to works.setValue unchanged.
     */
    @Override
    public final void accept(Object obj) {
        MyworksViewModel myworksViewModel = this.viewModel;
        List workData = (List) obj;
        myworksViewModel.works.setValue(workData);
    }
}
