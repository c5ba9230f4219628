/*
 * Loads the collection data the article actions popup needs, then opens its options dialog on the
 * main thread. With an article, the article's own collections and all collections load together
 * and are merged into the popup before ArticleSelectionAction shows the dialog. Without one, only
 * all collections load and ArticleDataUpdateHandler shows it.
 */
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

public final class ArticleLoadTask implements Runnable {
    public final ArticleActionsPopup popup;
    public final Article article;
    public final Set selected;
    public final PageSet pageSet;

    @Override
    public final void run() {
        if (article != null) {
            // Single.zip waits for both loads. CollectionsUpdateFunction sits before observeOn, so
            // it runs on the thread where the later load emits. A failure of either load goes to
            // ErrorLogger and no dialog opens.
            Single zipped = Single.zip(popup.collectionsRepo.loadArticleCollections(popup.service, article.getId()), popup.collectionsRepo.loadCollections(popup.service), new CollectionsUpdateFunction(popup));
            // Turning the zip into a Completable drops its value, so only completion triggers the
            // dialog.
            Completable completable = new CompletableFromSingle<>(zipped).observeOn(AndroidSchedulers.mainThread());
            ArticleSelectionAction articleSelectionAction = new ArticleSelectionAction(popup, article, selected, pageSet);
            CallbackCompletableObserver completableObserver = new CallbackCompletableObserver(ErrorLogger.INSTANCE, articleSelectionAction);
            completable.subscribe(completableObserver);
            // Adding the observer to the popup's disposables lets a dismissal cancel the pending
            // load.
            popup.disposables.add(completableObserver);
            return;
        }
        Single loading = popup.collectionsRepo.loadCollections(popup.service).observeOn(AndroidSchedulers.mainThread());
        ArticleDataUpdateHandler articleDataUpdateHandler = new ArticleDataUpdateHandler(popup, selected, pageSet);
        ConsumerSingleObserver singleObserver = new ConsumerSingleObserver<>(articleDataUpdateHandler, ErrorLogger.INSTANCE);
        loading.subscribe(singleObserver);
        popup.disposables.add(singleObserver);
    }

    public ArticleLoadTask(ArticleActionsPopup articleActionsPopup, Article article, Set selected, PageSet pageSet) {
        this.popup = articleActionsPopup;
        this.article = article;
        this.selected = selected;
        this.pageSet = pageSet;
    }
}
