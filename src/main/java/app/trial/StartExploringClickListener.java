package app.trial;

import android.content.DialogInterface;

/** "Start exploring" for an account with unlimited access: close the dialog and keep reading. */
public final class StartExploringClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public StartExploringClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
