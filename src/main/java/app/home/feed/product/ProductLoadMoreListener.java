package app.home.feed.product;

import m.p.c.Intrinsics;

/**
 * Load-more callback that hands the category id and the current template index to loadTemplates.
 * No page number is computed here.
 */
public final class ProductLoadMoreListener implements i.o.a.b.d.d.f {
    public final CategoryFragment host;

    public final void a(i.o.a.b.d.a.f fVar) {
        CategoryFragment categoryFragment = this.host;
        int access$getSTART_INDEX = CategoryFragment.START_INDEX;
        Intrinsics.f(categoryFragment, "this$0");
        Intrinsics.f(fVar, "it");
        int access$getTemplateIndex = categoryFragment.getTemplateIndex();
        CategoryViewModel categoryViewModel = categoryFragment.viewModel;
        // Throws when viewModel has not been set yet.
        if (categoryViewModel == null) {
            Intrinsics.l("viewModel");
            throw null;
        }
        categoryViewModel.loadTemplates(categoryFragment.category.getId(), access$getTemplateIndex);
    }

    public ProductLoadMoreListener(CategoryFragment categoryFragment) {
        this.host = categoryFragment;
    }
}
