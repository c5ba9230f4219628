package app.trial;

import android.content.DialogInterface;

import navigation.RouterHelper;

/** "Cancel" on the trial confirmation: the trial is declined, go back from the offer screen. */
public final class TrialCancelClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;
    public final int kind;

    public TrialCancelClickListener(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.purchaseManager.navigate(RouterHelper.getRouterFragment(presenter.activity), null);
    }
}
