/*
 * Success consumer for a next-page request of one category. It appends the products whose shows
 * value is 1 to that category's template list, sets the list again and advances the category's
 * currentPage by one. It then posts a (category id, no-more-data) pair to pageStateLiveData. The
 * id fixed at construction selects both the template LiveData and the CategoryData entry.
 */
package app.home.feed.product;

import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.KePaiTemplateModel;
import com.tallerex.kepai.models.ProductListResponse;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class PageAppendHandler implements Consumer {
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
            List list = (List) access$getTemplates.getValue();
            if (list != null) {
                Iterable productList = ((ProductListResponse) apiResponse.getData()).getProduct_list();
                ArrayList shown = new ArrayList<>();
                for (Object item : productList) {
                    Integer shows = ((KePaiTemplateModel) item).getShows();
                    // A product whose shows value is null, or anything other than 1, is left out.
                    if (shows != null && shows.intValue() == 1)
                        shown.add(item);
                }
                // The items are appended to the existing list in place. If getTemplates returns
                // null or holds no list, the page is dropped, but currentPage still advances
                // below.
                list.addAll(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) shown));
            }
        }
        // Setting the same list again notifies observers of the in-place append.
        if (access$getTemplates != null)
            access$getTemplates.setValue(access$getTemplates.getValue());
        Object obj2 = null;
        CategoryData categoryData = null;
        List list2 = (List) categoryViewModel.categories.getValue();
        if (list2 != null) {
            Iterator it = list2.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    // The first entry with a matching id wins.
                    if (((CategoryData) next).categoryId == i) {
                        obj2 = next;
                        break;
                    }
                } else
                    break;
            }
            categoryData = (CategoryData) obj2;
        }
        if (categoryData != null)
            categoryData.currentPage++;
        // No-more-data is judged on the raw page size before filtering, against the 20 items
        // requested. A page of 19 ends paging, while 20 products that are all hidden still allow
        // another load.
        categoryViewModel.pageStateLiveData.setValue(new Pair(Integer.valueOf(i), Boolean.valueOf(((ProductListResponse) apiResponse.getData()).getProduct_list().size() < 20)));
    }

    public PageAppendHandler(CategoryViewModel categoryViewModel, int i) {
        this.viewModel = categoryViewModel;
        this.$categoryId = i;
    }
}
