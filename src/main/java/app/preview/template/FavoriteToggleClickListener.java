/*
 * Toggles the selected template in and out of favorites on a click. It looks up a record with the
 * template's id in the view model's favorites list, edits that list in place and sets it back so
 * observers update at once, then runs the matching delete or insert task on the IO scheduler with
 * results delivered on the main thread. Results of the database call are ignored, so the in-memory
 * list is not restored if the call fails.
 */
package app.preview.template;

import android.view.View;

import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity;
import com.tallerex.kepai.database.entity.FavoriteData;
import com.tallerex.kepai.models.KePaiTemplateModel;

import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

public final class FavoriteToggleClickListener implements View.OnClickListener {
    public final TemplatePreviewActivity activity;

    public FavoriteToggleClickListener(TemplatePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 查找当前模板对应的收藏记录
        List<FavoriteData> favorites = activity.getViewModel().favorites.getValue();
        FavoriteData favorite = null;
        // A null favorites list means no record is found, which leads to the add branch.
        if (favorites != null) {
            for (FavoriteData data : favorites) {
                int id = data.getId();
                KePaiTemplateModel model = activity.getViewModel().selectedTemplate.getValue();
                Integer templateId = model == null ? null : model.getId();
                if (templateId != null && id == templateId) {
                    favorite = data;
                    break;
                }
            }
        }
        if (favorite != null) {
            TemplatePreviewViewModel viewModel = activity.getViewModel();
            // 只保留 id 的收藏记录，交给删除任务
            FavoriteData removed = new FavoriteData(favorite.getId());
            List<FavoriteData> list = viewModel.favorites.getValue();
            Iterator<FavoriteData> iterator;
            if (list == null) {
                iterator = null;
            } else {
                iterator = list.iterator();
            }
            if (iterator != null) {
                while (iterator.hasNext()) {
                    // Every entry with that id is removed, so duplicate records disappear
                    // together.
                    if (iterator.next().getId() == removed.getId()) {
                        iterator.remove();
                    }
                }
            }
            // Setting the same list instance back is what notifies observers of the in-place edit,
            // since LiveData dispatches even when the object is unchanged; onClick runs on the
            // main thread, as setValue requires.
            viewModel.favorites.setValue(viewModel.favorites.getValue());
            new ObservableCreate<>(new FavoriteDeleteTask(removed))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FavoriteRemoveSuccessConsumer.INSTANCE, FavoriteRemoveErrorConsumer.INSTANCE,
                            Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else {
            KePaiTemplateModel model = activity.getViewModel().selectedTemplate.getValue();
            // With no selected template the click does nothing.
            if (model != null) {
                TemplatePreviewViewModel viewModel = activity.getViewModel();
                FavoriteData added = FavoriteData.Companion.fromKePaiModel(model);
                List<FavoriteData> list = viewModel.favorites.getValue();
                // If the list is still null the record is only inserted into the database and not
                // shown in memory.
                if (list != null) {
                    list.add(added);
                }
                viewModel.favorites.setValue(viewModel.favorites.getValue());
                new ObservableCreate<>(new FavoriteInsertTask(added))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FavoriteAddSuccessConsumer.INSTANCE, FavoriteAddErrorConsumer.INSTANCE,
                                Functions.EMPTY_ACTION, Functions.emptyConsumer());
            }
        }
    }
}
