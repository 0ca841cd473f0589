/*
 * Splits one category response into three filtered lists and publishes each to the view model:
 * cate_list goes to slideCategories, slide_list to fxCategories, and face_list to faceCategories.
 * Each list keeps only the items whose shows value equals 1, in their original order.
 */
package app.home.category;

import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.CategoryModel;
import com.tallerex.kepai.models.CategoryResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

final class CategoryResponseConsumer implements Consumer<ApiResponse<CategoryResponse>> {
    private final FxViewModel viewModel;
    CategoryResponseConsumer(FxViewModel viewModel) { this.viewModel = viewModel; }

    @Override
    public void accept(ApiResponse<CategoryResponse> response) {
        FxViewModel vm = this.viewModel;
        // 只保留 shows == 1 的分类
        List<CategoryModel> shownCates = new ArrayList<>();
        // Example: items with shows values 1, 0, 1, 2 yield a two-item list, since any value other
        // than exactly 1 is dropped.
        for (CategoryModel item : response.getData().getCate_list()) {
            if (item.getShows() == 1) {
                shownCates.add(item);
            }
        }
        // toMutableList copies the filtered items into a new mutable list, and that copy is what
        // the field receives.
        vm.slideCategories.setValue(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) shownCates));

        List<CategoryModel> shownSlides = new ArrayList<>();
        for (CategoryModel item : response.getData().getSlide_list()) {
            if (item.getShows() == 1) {
                shownSlides.add(item);
            }
        }
        // Published only after slideCategories, so the three fields change one after another
        // rather than all at once.
        vm.fxCategories.setValue(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) shownSlides));

        List<CategoryModel> shownFaces = new ArrayList<>();
        for (CategoryModel item : response.getData().getFace_list()) {
            if (item.getShows() == 1) {
                shownFaces.add(item);
            }
        }
        vm.faceCategories.setValue(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) shownFaces));
    }
}
