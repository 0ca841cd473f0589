/*
 * Load-more callback tied to a CategoryFragment. It finds the CategoryData whose categoryId
 * matches the fragment's category and builds the request from that entry's currentPage. The
 * request runs on the io scheduler and delivers its result on the main thread, where the handlers
 * update LiveData.
 */
package app.home.feed.product;

import app.net.ApiClientFactory;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

/**
 * Load-more callback. Requests the next product page for this fragment's category, 20 items per page, and passes the
 * result to PageAppendHandler on success or PageErrorHandler on failure.
 */
public final class ProductRefreshListener implements OnLoadMoreListener {
    public final CategoryFragment host;

    @Override
    public final void onLoadMore(RefreshLayout fVar) {
        CategoryFragment categoryFragment = this.host;
        int access$getSTART_INDEX = CategoryFragment.START_INDEX;
        Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
        Intrinsics.checkNotNullParameter(fVar, "it");
        int access$getTemplateIndex = categoryFragment.getTemplateIndex();
        CategoryViewModel categoryViewModel = categoryFragment.viewModel;
        if (categoryViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The id is read once and used for the lookup, the request and both handlers, so all of
        // them refer to one category.
        int id = categoryFragment.category.getId();
        List list = (List) categoryViewModel.categories.getValue();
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
        // If there is no categories list or no matching entry, no request is sent and nothing here
        // ends the load-more.
        if (categoryData != null) {
            ApiClientFactory apiClientFactory = ApiClientFactory.INSTANCE;
            // page is currentPage + 1, so after PageLoadHandler sets 1 the first load-more asks
            // for page 2. currentPage only advances when PageAppendHandler runs, so two load-mores
            // sent before a reply both request the same page. not_shot carries the template index,
            // and the completion and subscription callbacks do nothing.
            ApiClientFactory.api.getProductList(kotlin.collections.MapsKt.mapOf(new Pair("cate_id", Integer.valueOf(id)), new Pair("page", Integer.valueOf(categoryData.currentPage + 1)), new Pair("number", Integer.valueOf(20)), new Pair("not_shot", Integer.valueOf(access$getTemplateIndex)))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PageAppendHandler(categoryViewModel, id), new PageErrorHandler(categoryViewModel, id), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    public ProductRefreshListener(CategoryFragment categoryFragment) {
        this.host = categoryFragment;
    }
}
