package app.articledetails;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.newspaperdirect.manilatimes.R;

import actions.ActionDialog;
import app.AppContainer;
import articles.Article;
import services.ArticleRequests;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class ArticleProcessingListener implements ActionDialog.Listener {
    public final ArticleActionsPopup popup;
    public final Article article;

    @Override
    public final void onAction(int i) {
        ArticleActionsPopup articleActionsPopup = this.popup;
        Article article = this.article;
        Context context = articleActionsPopup.context;
        // Shows an indeterminate, non-cancelable progress dialog. The context must be non-null for
        // getString.
        Dialog show = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
        show.show();
        // The article must be non-null, since it is tracked here and its id is read below.
        AppContainer.get().articleTracker.trackArticle(article);
        CompositeDisposable compositeDisposable = articleActionsPopup.disposables;
        Completable completable = ArticleRequests.submit(articleActionsPopup.service, article.getId()).observeOn(AndroidSchedulers.mainThread());
        DismissDialogsAction dismissDialogsAction = new DismissDialogsAction(articleActionsPopup, show);
        CallbackCompletableObserver completableObserver = new CallbackCompletableObserver(error -> show.dismiss(), dismissDialogsAction);
        completable.subscribe(completableObserver);
        // Held in the popup's disposables. On completion DismissDialogsAction closes the popup and
        // the progress dialog; on an error only the progress dialog closes.
        compositeDisposable.add(completableObserver);
    }

    public ArticleProcessingListener(ArticleActionsPopup articleActionsPopup, Article article) {
        this.popup = articleActionsPopup;
        this.article = article;
    }
}
