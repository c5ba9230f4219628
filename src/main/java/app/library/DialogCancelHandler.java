/*
 * Cancelling the controller's progress dialog cancels whatever request subscription the controller
 * holds at that moment; if it holds none, cancelling does nothing.
 */
package app.library;

import android.content.DialogInterface;

import subscriptions.DisposableUtils;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final PurchaseIssueController owner;

    public DialogCancelHandler(PurchaseIssueController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.owner.subscription != null) {
            DisposableUtils.cancel(this.owner.subscription);
        }
    }
}
