package app.articledetails;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.newspaperdirect.manilatimes.R;

import actions.ActionDialog;
import app.AppContainer;
import articles.Article;
import services.ArticleRequests;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;
import io.reactivex.rxjava3.core.Completable;

public final class ArticleProcessingListener implements ActionDialog.Listener {
    public final ArticleActionsPopup popup;
    public final Article article;

    @Override
    public final void onAction(int which) {
        // Shows an indeterminate, non-cancelable progress dialog. The context must be non-null for
        // getString.
        Dialog progressDialog = ProgressDialog.show(popup.context, null, popup.context.getString(R.string.dlg_processing), true);
        progressDialog.show();
        // The article must be non-null, since it is tracked here and its id is read below.
        AppContainer.get().articleTracker.trackArticle(article);
        Completable completable = ArticleRequests.submit(popup.service, article.getId()).observeOn(AndroidSchedulers.mainThread());
        DismissDialogsAction dismissDialogsAction = new DismissDialogsAction(popup, progressDialog);
        CallbackCompletableObserver completableObserver = new CallbackCompletableObserver(error -> progressDialog.dismiss(), dismissDialogsAction);
        completable.subscribe(completableObserver);
        // Held in the popup's disposables. On completion DismissDialogsAction closes the popup and
        // the progress dialog; on an error only the progress dialog closes.
        popup.disposables.add(completableObserver);
    }

    public ArticleProcessingListener(ArticleActionsPopup articleActionsPopup, Article article) {
        this.popup = articleActionsPopup;
        this.article = article;
    }
}
