package app.home.feed.product;

import app.net.ApiClientFactory;

import i.o.a.b.d.a.f;
import i.o.a.b.d.d.e_2;

import java.util.Iterator;
import java.util.List;

import k.a.o.a.AndroidSchedulers;
import k.a.s.b.Functions;
import k.a.u.Schedulers;

import m.Pair;

import m.p.c.Intrinsics;

/**
 * Requests the next product page for this fragment's category, 20 items per page, and passes the
 * result to PageAppendHandler on success or PageErrorHandler on failure.
 */
public final class ProductRefreshListener implements e_2 {
    public final CategoryFragment host;

    public final void a(f fVar) {
        CategoryFragment categoryFragment = this.host;
        int access$getSTART_INDEX = CategoryFragment.START_INDEX;
        Intrinsics.f(categoryFragment, "this$0");
        Intrinsics.f(fVar, "it");
        int access$getTemplateIndex = categoryFragment.getTemplateIndex();
        CategoryViewModel categoryViewModel = categoryFragment.viewModel;
        // Throws when viewModel has not been set yet; no request is made in that case.
        if (categoryViewModel == null) {
            Intrinsics.l("viewModel");
            throw null;
        }
        int id = categoryFragment.category.getId();
        List list = (List) categoryViewModel.categories.d();
        Object obj = null;
        CategoryData categoryData = null;
        if (list != null) {
            Iterator it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    if (((CategoryData) next).categoryId == id) {
                        obj = next;
                        break;
                    }
                } else
                    break;
            }
            categoryData = (CategoryData) obj;
        }
        // No request is made unless the category appears in categories, because the page number
        // comes from its CategoryData.
        if (categoryData != null) {
            ApiClientFactory apiClientFactory = ApiClientFactory.INSTANCE;
            // Asks for page currentPage + 1. For example, currentPage 2 requests page 3 with
            // number 20.
            ApiClientFactory.api.getProductList(m.k.f.m(new Pair("cate_id", Integer.valueOf(id)), new Pair("page", Integer.valueOf(categoryData.currentPage + 1)), new Pair("number", Integer.valueOf(20)), new Pair("not_shot", Integer.valueOf(access$getTemplateIndex)))).o(Schedulers.c).l(AndroidSchedulers.a()).m(new PageAppendHandler(categoryViewModel, id), new PageErrorHandler(categoryViewModel, id), Functions.c, Functions.d);
        }
    }

    public ProductRefreshListener(CategoryFragment categoryFragment) {
        this.host = categoryFragment;
    }
}
