package app.articledetails;

import java.util.Set;

import articles.Article;
import bookmarks.PageSet;
import errors.ErrorLogger;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromSingle;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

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
            CompositeDisposable compositeDisposable = articleActionsPopup.disposables;
            Single zipped = Single.zip(articleActionsPopup.collectionsRepo.loadArticleCollections(articleActionsPopup.service, article.getId()), articleActionsPopup.collectionsRepo.loadCollections(articleActionsPopup.service), new CollectionsUpdateFunction(articleActionsPopup));
            Completable completable = new CompletableFromSingle<>(zipped).observeOn(AndroidSchedulers.mainThread());
            ArticleSelectionAction articleSelectionAction = new ArticleSelectionAction(articleActionsPopup, article, set, optionsCallback);
            CallbackCompletableObserver completableObserver = new CallbackCompletableObserver(ErrorLogger.INSTANCE, articleSelectionAction);
            completable.subscribe(completableObserver);
            // The observer goes into the popup's disposables, so dismissing the popup disposes it.
            compositeDisposable.add(completableObserver);
            return;
        }
        // Without an article only the collection list is loaded, and the dialog opens with no
        // article.
        CompositeDisposable compositeDisposable2 = articleActionsPopup.disposables;
        Single single = articleActionsPopup.collectionsRepo.loadCollections(articleActionsPopup.service).observeOn(AndroidSchedulers.mainThread());
        ArticleDataUpdateHandler articleDataUpdateHandler = new ArticleDataUpdateHandler(articleActionsPopup, set, optionsCallback);
        ErrorLogger errorConsumer = ErrorLogger.INSTANCE;
        ConsumerSingleObserver singleObserver = new ConsumerSingleObserver<>(articleDataUpdateHandler, errorConsumer);
        single.subscribe(singleObserver);
        compositeDisposable2.add(singleObserver);
    }

    public ArticleLoadTask(ArticleActionsPopup articleActionsPopup, Article article, Set set, PageSet optionsCallback) {
        this.popup = articleActionsPopup;
        this.article = article;
        this.selected = set;
        this.callback = optionsCallback;
    }
}
