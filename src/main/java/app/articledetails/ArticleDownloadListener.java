/*
 * Download action for the article popup: after closing the popup it either opens the subscription
 * plans screen or asks the presenter to start the download.
 */
package app.articledetails;

import actions.ActionDialog;
import app.AppContainer;
import articles.Article;
import model.IssueInfo;
import user.UserSession;

public final class ArticleDownloadListener implements ActionDialog.Listener {
    public final ArticleActionsPopup popup;
    public final Article article;

    @Override
    public final void onAction(int which) {
        ArticleActionsPopup articleActionsPopup = this.popup;
        Article article = this.article;
        articleActionsPopup.dismiss();
        boolean hasIssue = false;
        boolean openPlans = true;
        // A null article, or one whose issueInfo or issue id is null, counts as having no issue.
        if (article != null) {
            IssueInfo issueInfo = article.issueInfo;
            if (issueInfo != null && issueInfo.getIssueId() != null) {
                hasIssue = true;
            }
        }
        boolean noIssue = !hasIssue;
        UserSession userSession = AppContainer.get().getUserSession();
        // Only articles without an issue, for paying accounts on an anonymous service, open the plans screen.
        if (!noIssue || userSession.profile.level == UserSession.AccountLevel.Free || !articleActionsPopup.service.isAnonymous()) {
            openPlans = false;
        }
        // For example, an article with an issue id always goes to handleDownload. So does one
        // without an issue on a non-anonymous service or for a Free account.
        if (openPlans) {
            AppContainer.get().router().showSubscriptionPlans(articleActionsPopup.context);
        } else {
            articleActionsPopup.presenter.handleDownload();
        }
    }

    public ArticleDownloadListener(ArticleActionsPopup articleActionsPopup, Article article) {
        this.popup = articleActionsPopup;
        this.article = article;
    }
}
