package app.library;

import android.content.DialogInterface;

import subscriptions.DisposableUtils;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Cancelling the progress dialog cancels the pending issue request. Nothing happens if no request
 * was started.
 */
public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final PurchaseIssueController owner;

    public DialogCancelHandler(PurchaseIssueController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Disposable subscription = this.owner.subscription;
        if (subscription != null) {
            DisposableUtils.cancel(subscription);
        }
    }
}
