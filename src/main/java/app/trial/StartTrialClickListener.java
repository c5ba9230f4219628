/*
 * Starts the chosen plan's trial on the active service when the dialog's button is pressed. The
 * request runs on the IO scheduler and its result is observed on the main thread behind a progress
 * indicator. Success posts a TrialActivatedEvent on the app bus. Failure goes to
 * TrialErrorConsumer with kind 1, which shows the start-trial error.
 */
package app.trial;

import android.content.DialogInterface;

import com.newspaperdirect.pressreader.android.banners.model.TrialEligibilityResponse;
import com.newspaperdirect.pressreader.android.registration.Subscription;

import bus.AppEventBus;
import events.TrialActivatedEvent;
import progress.ProgressTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import services.ActiveService;

/** Starts the plan's trial on the backend behind a progress indicator, then posts TrialActivatedEvent. */
public final class StartTrialClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;
    public final Subscription subscription;
    public final TrialEligibilityResponse response;

    public StartTrialClickListener(TrialPresenter presenter, Subscription subscription, TrialEligibilityResponse response) {
        this.presenter = presenter;
        this.subscription = subscription;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The subscription is handed to the presenter's disposables, so it is owned by the
        // presenter rather than by the dialog.
        presenter.disposables.add(presenter.trialManager.startTrial(ActiveService.get(), subscription)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(new ProgressTransformer<>(presenter.createThemedContext()))
                .subscribe(answer -> AppEventBus.INSTANCE.post(new TrialActivatedEvent()), new TrialErrorConsumer(presenter, 1)));
    }
}
