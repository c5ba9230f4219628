package app.trial;

import android.content.DialogInterface;

import navigation.RouterHelper;

/** Back pressed on the trial confirmation: the trial is declined, go back from the offer screen. */
public final class ConfirmationCancelListener implements DialogInterface.OnCancelListener {
    public final TrialPresenter presenter;

    public ConfirmationCancelListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.purchaseManager.navigate(RouterHelper.getRouterFragment(presenter.activity), null);
    }
}
