package app.articledetails;

import java.util.Set;

import articles.Article;
import bookmarks.PageSet;
import errors.ErrorLogger;

/**
 * Loads collection data, then opens the options dialog. With an article it also loads that
 * article's own collections.
 */
public final class ArticleLoadTask implements Runnable {
    public final ArticleActionsPopup popup;
    public final Article article;
    public final Set selected;
    public final PageSet callback;

    @Override
    public final void run() {
        ArticleActionsPopup articleActionsPopup = this.popup;
        Article article = this.article;
        Set set = this.selected;
        PageSet optionsCallback = this.callback;
        // Both loads are zipped. CollectionsUpdateFunction fills the items before
        // ArticleSelectionAction shows the dialog.
        if (article != null) {
            zt.CompositeDisposable compositeDisposable = articleActionsPopup.disposables;
            xt.u_2 zipped = xt.u_2.G(articleActionsPopup.collectionsRepo.loadArticleCollections(articleActionsPopup.service, article.getId()), articleActionsPopup.collectionsRepo.loadCollections(articleActionsPopup.service), new CollectionsUpdateFunction(articleActionsPopup));
            xt.b_2 completable = new fu.k_2<>(zipped).p(yt.a_2.a());
            ArticleSelectionAction articleSelectionAction = new ArticleSelectionAction(articleActionsPopup, article, set, optionsCallback);
            eu.f_2 completableObserver = new eu.f_2(ErrorLogger.INSTANCE, articleSelectionAction);
            completable.a(completableObserver);
            // The observer goes into the popup's disposables, so dismissing the popup disposes it.
            compositeDisposable.a(completableObserver);
            return;
        }
        // Without an article only the collection list is loaded, and the dialog opens with no
        // article.
        zt.CompositeDisposable compositeDisposable2 = articleActionsPopup.disposables;
        xt.u_2 single = articleActionsPopup.collectionsRepo.loadCollections(articleActionsPopup.service).t(yt.a_2.a());
        ArticleDataUpdateHandler articleDataUpdateHandler = new ArticleDataUpdateHandler(articleActionsPopup, set, optionsCallback);
        ErrorLogger errorConsumer = ErrorLogger.INSTANCE;
        eu.g_2 singleObserver = new eu.g_2<>(articleDataUpdateHandler, errorConsumer);
        single.b(singleObserver);
        compositeDisposable2.a(singleObserver);
    }

    public ArticleLoadTask(ArticleActionsPopup articleActionsPopup, Article article, Set set, PageSet optionsCallback) {
        this.popup = articleActionsPopup;
        this.article = article;
        this.selected = set;
        this.callback = optionsCallback;
    }
}
