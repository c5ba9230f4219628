package callbacks;

import app.library.PurchaseIssueController;

/** Runs when the controller's purchase flow finishes: hands the result on to requestAndOpenNewspaper. */
public final class CallbackRunnable implements Runnable {
    public final PurchaseIssueController controller;

    public CallbackRunnable(PurchaseIssueController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        PurchaseIssueController c = controller;
        c.requestAndOpenNewspaper(c.activity, c.completionCallback, c.fetcher.ordered, c.reopenIssue, c.fetcher.request);
    }
}
