package app.articledetails;

import android.app.Dialog;

public final class DismissDialogsAction implements au.a_2 {
    public final ArticleActionsPopup popup;
    public final Dialog dialog;

    @Override
    public final void run() {
        ArticleActionsPopup articleActionsPopup = this.popup;
        Dialog dialog = this.dialog;
        // Runs on request completion and closes the popup before the progress dialog.
        articleActionsPopup.dismiss();
        dialog.dismiss();
    }

    public DismissDialogsAction(ArticleActionsPopup articleActionsPopup, Dialog dialog) {
        this.popup = articleActionsPopup;
        this.dialog = dialog;
    }
}
