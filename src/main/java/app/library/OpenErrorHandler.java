/*
 * Error path for the reload request started in PurchaseIssueController.requestAndOpenNewspaper: it
 * closes the progress dialog, logs the error and reports completion to the listener with the
 * stored flag.
 */
package app.library;

import io.reactivex.rxjava3.functions.Consumer;

import logging.AppLog;

import host.HostActivity;

import purchase.PurchaseFlow;

public final class OpenErrorHandler implements Consumer<Throwable> {
    public final PurchaseIssueController presenter;
    public final PurchaseFlow.CompletionListener listener;
    public final HostActivity activity;
    public final boolean allowRetry;

    public OpenErrorHandler(PurchaseIssueController presenter, PurchaseFlow.CompletionListener listener, HostActivity activity, boolean allowRetry) {
        this.presenter = presenter;
        this.listener = listener;
        this.activity = activity;
        this.allowRetry = allowRetry;
    }

    @Override
    public final void accept(Throwable error) {
        this.presenter.dismissProgress();
        AppLog.error(error);
        // The listener is skipped when it is absent or the activity is finishing; activity must be
        // non-null whenever a listener is set.
        if (this.listener != null && !this.activity.isFinishing()) {
            this.listener.onOrderComplete(this.allowRetry);
        }
    }
}
