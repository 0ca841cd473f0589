/*
 * Success consumer for a first-page load of one category. It replaces that category's template
 * list with the products whose shows value is 1 and resets currentPage to 1. It then posts the
 * category id to categoryIdLiveData, logs a LoadDataSuccess event and sets loading to false.
 * Unlike the next-page handlers, it posts no pair to pageStateLiveData.
 */
package app.home.feed.product;

import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.KePaiTemplateModel;
import com.tallerex.kepai.models.ProductListResponse;

import app.common.Analytics;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class PageLoadHandler implements Consumer {
    public final CategoryViewModel viewModel;
    public final int $categoryId;

    @Override
    public final void accept(Object obj) {
        CategoryViewModel categoryViewModel = this.viewModel;
        int i = this.$categoryId;
        ApiResponse apiResponse = (ApiResponse) obj;
        Intrinsics.checkNotNullParameter(categoryViewModel, "this$0");
        MutableLiveData access$getTemplates = categoryViewModel.getTemplates(i);
        if (access$getTemplates != null) {
            // The old list is cleared in place before a new list is set, so any holder of the old
            // instance sees it emptied.
            List list = (List) access$getTemplates.getValue();
            if (list != null)
                list.clear();
        }
        if (access$getTemplates != null) {
            Iterable productList = ((ProductListResponse) apiResponse.getData()).getProduct_list();
            ArrayList shown = new ArrayList<>();
            for (Object item : productList) {
                Integer shows = ((KePaiTemplateModel) item).getShows();
                if (shows != null && shows.intValue() == 1)
                    shown.add(item);
            }
            // A fresh mutable list is set, so later PageAppendHandler calls append to this new
            // instance.
            access$getTemplates.setValue(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) shown));
        }
        Object obj2 = null;
        CategoryData categoryData = null;
        List list2 = (List) categoryViewModel.categories.getValue();
        if (list2 != null) {
            Iterator it = list2.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    if (((CategoryData) next).categoryId == i) {
                        obj2 = next;
                        break;
                    }
                } else
                    break;
            }
            categoryData = (CategoryData) obj2;
        }
        // With page 1 loaded, the next load-more asks for page 2, because ProductRefreshListener
        // requests currentPage + 1.
        if (categoryData != null)
            categoryData.currentPage = 1;
        // ScrollResetHandler ends the refresh when it receives an Integer equal to its category
        // id.
        categoryViewModel.categoryIdLiveData.setValue(Integer.valueOf(i));
        Analytics.INSTANCE.logEvent("LoadDataSuccess", null);
        categoryViewModel.loading.setValue(false);
    }

    public PageLoadHandler(CategoryViewModel categoryViewModel, int i) {
        this.viewModel = categoryViewModel;
        this.$categoryId = i;
    }
}
