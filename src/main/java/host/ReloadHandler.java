/*
 * Each result, whatever its value, closes the controller's progress dialog, then reports a
 * successful order if a listener is set.
 */
package host;

import app.library.PurchaseIssueController;
import io.reactivex.rxjava3.functions.Consumer;

/** A finished reload: closes the progress dialog and reports the order complete. */
public final class ReloadHandler implements Consumer<Object> {
    public final PurchaseIssueController controller;
    public final int kind;

    public ReloadHandler(PurchaseIssueController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        controller.dismissProgress();
        // A missing listener is skipped, but the dialog is dismissed either way.
        if (controller.listener != null) {
            controller.listener.onOrderComplete(true);
        }
    }
}
