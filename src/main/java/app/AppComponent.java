/*
 * Creates each dependency on the first inject call that needs it and gives every later caller the
 * same instance. One null check creates a whole group at once: the popup's flags and collections
 * repository, or the trial presenter's account service, session manager and trial manager. Both
 * feed kinds share one layout manager through layoutManager().
 */
package app;

import account.SessionManager;
import account.TrialManager;
import app.articledetails.ArticleActionsPopup;
import app.trial.TrialPresenter;
import features.FeatureFlags;
import feeds.CollectionFeed;
import feeds.IssueArticlesFeed;
import feedmodel.ArticleLayoutManager;
import services.AccountService;
import usercollections.CollectionsRepository;

/** The hand-written injector: fills the fields that inject(...) callers expect, one instance of each per app. */
public final class AppComponent {
    private FeatureFlags featureFlags;
    private CollectionsRepository collectionsRepository;
    private AccountService accountService;
    private SessionManager sessionManager;
    private TrialManager trialManager;
    private ArticleLayoutManager articleLayoutManager;

    public void inject(ArticleActionsPopup popup) {
        // Only featureFlags is tested: collectionsRepository is set solely in this block, so it is
        // not null whenever featureFlags is not.
        if (featureFlags == null) {
            featureFlags = new FeatureFlags();
            collectionsRepository = new CollectionsRepository();
        }
        popup.setFeatureFlags(featureFlags);
        popup.setCollectionsRepo(collectionsRepository);
    }

    public void inject(TrialPresenter presenter) {
        // accountService stands for its group; the session and trial managers are created in the
        // same step.
        if (accountService == null) {
            accountService = new AccountService();
            sessionManager = new SessionManager();
            trialManager = new TrialManager();
        }
        presenter.accountService = accountService;
        presenter.sessionManager = sessionManager;
        presenter.trialManager = trialManager;
    }

    public void injectCollectionFeed(CollectionFeed feed) {
        feed.setLayoutManager(layoutManager());
    }

    public void injectIssueFeed(IssueArticlesFeed feed) {
        feed.setLayoutManager(layoutManager());
    }

    private ArticleLayoutManager layoutManager() {
        if (articleLayoutManager == null) {
            articleLayoutManager = new ArticleLayoutManager();
        }
        return articleLayoutManager;
    }
}
