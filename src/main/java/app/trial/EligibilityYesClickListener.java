package app.trial;

import android.content.DialogInterface;

/** "Yes" on the not-eligible dialog: show the subscription plans instead. */
public final class EligibilityYesClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public EligibilityYesClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.purchaseManager.showSubscriptionPlans(presenter.activity);
    }
}
