/*
 * On any error from the stream it is attached to, it sets the view model's errorFlag to true
 * without inspecting the throwable.
 */
package app.home.category;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer<Throwable> {
    private final FxViewModel viewModel;
    ErrorConsumer(FxViewModel viewModel) { this.viewModel = viewModel; }
    @Override
    public void accept(Throwable throwable) {
        FxViewModel vm = this.viewModel;
        vm.errorFlag.setValue(true);
    }
}
