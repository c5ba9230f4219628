package app.articledetails;

import actions.ActionDialog;
import articles.Article;

public final class ArticleActionThreeListener implements ActionDialog.Listener {
    public final ArticleActionsPopup popup;
    public final Article article;

    @Override
    public final void onAction(int i) {
        ArticleActionsPopup articleActionsPopup = this.popup;
        Article article = this.article;
        articleActionsPopup.dismiss();
        // The popup is dismissed first. The presenter also gets the popup's fallbackSource.
        articleActionsPopup.presenter.handleActionThree(article, articleActionsPopup.fallbackSource);
    }

    public ArticleActionThreeListener(ArticleActionsPopup articleActionsPopup, Article article) {
        this.popup = articleActionsPopup;
        this.article = article;
    }
}
