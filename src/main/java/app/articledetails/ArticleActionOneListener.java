/*
 * Action-dialog listener for the first article action: whatever index it receives, it closes the
 * popup first and then passes its article to the popup presenter's handleActionOne.
 */
package app.articledetails;

import actions.ActionDialog;
import articles.Article;

public final class ArticleActionOneListener implements ActionDialog.Listener {
    public final ArticleActionsPopup popup;
    public final Article article;

    @Override
    public final void onAction(int which) {
        popup.dismiss();
        popup.presenter.handleActionOne(article);
    }

    public ArticleActionOneListener(ArticleActionsPopup articleActionsPopup, Article article) {
        this.popup = articleActionsPopup;
        this.article = article;
    }
}
