/*
 * Action-dialog listener for the third article action: it ignores the index, closes the popup,
 * then calls the presenter's handleActionThree with its article and the popup's fallbackSource as
 * read at click time.
 */
package app.articledetails;

import actions.ActionDialog;
import articles.Article;

public final class ArticleActionThreeListener implements ActionDialog.Listener {
    public final ArticleActionsPopup popup;
    public final Article article;

    @Override
    public final void onAction(int which) {
        popup.dismiss();
        popup.presenter.handleActionThree(article, popup.fallbackSource);
    }

    public ArticleActionThreeListener(ArticleActionsPopup articleActionsPopup, Article article) {
        this.popup = articleActionsPopup;
        this.article = article;
    }
}
