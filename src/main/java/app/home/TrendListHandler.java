/*
 * Success consumer that turns the app config's list of trend texts into rows of two and publishes
 * them to the HomeViewModel's trends LiveData. A text at an even index becomes the left entry and
 * the text after it becomes the right entry. A list with an odd size ends with a row whose right
 * side is an empty string.
 */
package app.home;

import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.AppConfigResponse;
import com.tallerex.kepai.models.TrendModel;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class TrendListHandler implements Consumer {
    public final HomeViewModel host;

    @Override
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.host;
        ApiResponse apiResponse = (ApiResponse) obj;
        Intrinsics.checkNotNullParameter(homeViewModel, "this$0");
        MutableLiveData trends = homeViewModel.trends;
        List<String> textInternational = ((AppConfigResponse) apiResponse.getData()).getConfig().getTextInternational();
        ArrayList list = new ArrayList<>();
        // Pair the texts two by two: left and right entry of one trend row
        int last = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(0, textInternational.size(), 2);
        if (last >= 0) {
            int index = 0;
            while (true) {
                int nextIndex = index + 2;
                int rightIndex = index + 1;
                // The else branch runs only on the final index of an odd-sized list. When index is
                // past the end, neither branch adds a row.
                if (rightIndex <= textInternational.size() - 1) {
                    list.add(new TrendModel(textInternational.get(index), textInternational.get(rightIndex), false, Boolean.FALSE));
                } else if (index <= textInternational.size() - 1) {
                    list.add(new TrendModel(textInternational.get(index), "", false, Boolean.FALSE));
                }
                if (index == last) {
                    break;
                }
                index = nextIndex;
            }
        }
        trends.setValue(list);
    }

    public TrendListHandler(HomeViewModel homeViewModel) {
        this.host = homeViewModel;
    }
}
