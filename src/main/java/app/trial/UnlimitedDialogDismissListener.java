package app.trial;

import android.content.DialogInterface;

import navigation.RouterHelper;

/** The unlimited-access dialog closed: the offer is over, go back from the offer screen. */
public final class UnlimitedDialogDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public UnlimitedDialogDismissListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.purchaseManager.navigate(RouterHelper.getRouterFragment(presenter.activity), null);
    }
}
