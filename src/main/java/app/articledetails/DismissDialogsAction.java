/*
 * Completion action that closes the article actions popup first and then the dialog it holds;
 * ArticleProcessingListener passes its progress dialog here.
 */
package app.articledetails;

import android.app.Dialog;
import io.reactivex.rxjava3.functions.Action;

public final class DismissDialogsAction implements Action {
    public final ArticleActionsPopup popup;
    public final Dialog dialog;

    @Override
    public final void run() {
        popup.dismiss();
        dialog.dismiss();
    }

    public DismissDialogsAction(ArticleActionsPopup articleActionsPopup, Dialog dialog) {
        this.popup = articleActionsPopup;
        this.dialog = dialog;
    }
}
