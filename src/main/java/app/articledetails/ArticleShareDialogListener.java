package app.articledetails;

import com.newspaperdirect.pressreader.android.reading.nativeflow.dialog.ArticleShareDialog;

import actions.ActionDialog;
import articles.Article;

public final class ArticleShareDialogListener implements ActionDialog.Listener {
    public final ArticleActionsPopup popup;
    public final Article article;

    @Override
    public final void onAction(int i) {
        ArticleActionsPopup articleActionsPopup = this.popup;
        Article article = this.article;
        articleActionsPopup.dismiss();
        articleActionsPopup.dismiss();
        // The share dialog needs a context. Without one, the action only dismisses the popup.
        if (articleActionsPopup.context != null) {
            new ArticleShareDialog(articleActionsPopup.context, article).show();
        }
    }

    public ArticleShareDialogListener(ArticleActionsPopup articleActionsPopup, Article article) {
        this.popup = articleActionsPopup;
        this.article = article;
    }
}
