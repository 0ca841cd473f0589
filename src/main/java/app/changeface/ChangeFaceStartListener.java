/*
 * On click, when the activity holds an avatar, starts a fake progress animation and runs the
 * change-face request chain. The chain fetches a token, uploads the avatar, begins the task and
 * downloads the result. It works on io threads and delivers results on the main thread. One
 * ObjectRef holding the animator is shared with the download step and with all three subscriber
 * callbacks, so whichever ends the run can cancel it. The subscription is stored in
 * activity.disposable.
 */
package app.changeface;

import android.animation.ValueAnimator;
import android.view.View;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;
import com.tallerex.kepai.database.entity.AvatarData;

import java.util.LinkedHashMap;

import app.databinding.ItemProgressBinding;
import app.net.ApiClientFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ChangeFaceStartListener implements View.OnClickListener {
    public final ChangeFaceActivity activity;

    public ChangeFaceStartListener(ChangeFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AvatarData avatarData = activity.avatarData;
        if (avatarData != null) {
            // The animator is wrapped in an ObjectRef so the same instance reaches every callback
            // built below.
            final ObjectRef fakePbAnimator = new ObjectRef();
            ValueAnimator animator;
            // It runs from 0 to 1 over 60000 ms and is independent of real request progress; each
            // callback cancels it when the chain ends.
            fakePbAnimator.element = animator = new ValueAnimator();
            ((ValueAnimator) fakePbAnimator.element).setFloatValues(0f, 1f);
            ((ValueAnimator) fakePbAnimator.element).addUpdateListener(new FakeProgressUpdateListener(activity));
            ((ValueAnimator) fakePbAnimator.element).setDuration(60000);
            ((ValueAnimator) fakePbAnimator.element).start();
            ((ItemProgressBinding) activity.getBinding()).progressView.setProgress(0f);
            ((ItemProgressBinding) activity.getBinding()).panel.setVisibility(View.VISIBLE);
            //call request
            activity.disposable =
                    ApiClientFactory.api.getToken(new LinkedHashMap())
                            .flatMap(new OssUploadFunction(avatarData))
                            .flatMap(new ChangeFaceRequestFunction(activity))
                            .flatMap(BeginTaskMapper.INSTANCE)
                            .flatMap(new UploadAvatarFunction(activity, fakePbAnimator))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new OpenExportOnSuccess(fakePbAnimator, activity), new HideProgressOnError(fakePbAnimator, activity), new HideProgressOnComplete(fakePbAnimator, activity), Functions.emptyConsumer());
        }
        // Runs even when no avatar is selected, so the sheet closes whether or not a request
        // starts.
        activity.hideBottomSheet();
    }
}
