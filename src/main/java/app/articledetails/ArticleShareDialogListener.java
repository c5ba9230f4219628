/*
 * Share action for the article popup: it closes the popup and then opens an ArticleShareDialog for
 * its article.
 */
package app.articledetails;

import com.newspaperdirect.pressreader.android.reading.nativeflow.dialog.ArticleShareDialog;

import actions.ActionDialog;
import articles.Article;

public final class ArticleShareDialogListener implements ActionDialog.Listener {
    public final ArticleActionsPopup popup;
    public final Article article;

    @Override
    public final void onAction(int which) {
        popup.dismiss();
        popup.dismiss();
        // With a null popup context the popup is still closed, but no share dialog appears.
        if (popup.context != null) {
            new ArticleShareDialog(popup.context, article).show();
        }
    }

    public ArticleShareDialogListener(ArticleActionsPopup articleActionsPopup, Article article) {
        this.popup = articleActionsPopup;
        this.article = article;
    }
}
