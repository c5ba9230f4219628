package callbacks;

import app.trial.TrialPresenter;
import io.reactivex.rxjava3.functions.Consumer;
import navigation.RouterHelper;

/** The account changed, so the trial offer is settled: go back from the offer screen. */
public final class EventCallback implements Consumer<Object> {
    public final TrialPresenter presenter;
    public final int kind;

    public EventCallback(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        presenter.purchaseManager.navigate(RouterHelper.getRouterFragment(presenter.activity), null);
    }
}
