/*
 * For any event, refreshes the active service's session through the presenter's session manager on
 * the io scheduler. When a profile arrives, it posts AccountUpdatedEvent on the main thread.
 */
package reactions;

import services.ActiveService;

import app.trial.TrialPresenter;
import bus.AppEventBus;
import events.AccountUpdatedEvent;
import io.reactivex.rxjava3.functions.Consumer;
import logging.AppLog;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/** A trial was activated: the presenter's session reloads the account, then AccountUpdatedEvent is posted. */
public final class EventReaction implements Consumer<Object> {
    public final TrialPresenter presenter;
    public final int kind;

    public EventReaction(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        // The subscription goes into presenter.disposables, so disposing that composite stops a
        // refresh in flight and no event is posted. An error is only logged and posts nothing.
        presenter.disposables.add(presenter.sessionManager.refresh(ActiveService.get()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> AppEventBus.INSTANCE.post(new AccountUpdatedEvent()), AppLog::error));
    }
}
