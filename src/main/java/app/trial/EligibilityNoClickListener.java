/*
 * Closes the dialog the click came from, whatever the button index, so any dismiss listener set on
 * that dialog then runs.
 */
package app.trial;

import android.content.DialogInterface;

/** "No" on the not-eligible dialog: just close it. */
public final class EligibilityNoClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public EligibilityNoClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
