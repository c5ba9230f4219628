package reactions;

import com.braze.ui.widget.e_2;

import app.trial.TrialPresenter;
import bus.AppEventBus;
import events.AccountUpdatedEvent;
import io.reactivex.rxjava3.functions.Consumer;
import logging.AppLog;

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
        presenter.disposables.a(presenter.sessionManager.refresh(e_2.b()).C(tu.a_2.c).t(yt.a_2.a())
                .A(profile -> AppEventBus.INSTANCE.post(new AccountUpdatedEvent()), AppLog::error));
    }
}
