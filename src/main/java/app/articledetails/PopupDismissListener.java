/*
 * Dismiss hook for the article actions popup: it informs the presenter and cancels the popup's
 * pending subscriptions.
 */
package app.articledetails;

import android.widget.PopupWindow;

import smartmenu.SmartPopupPresenter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ArticleActionsPopup popup;

    @Override
    public final void onDismiss() {
        SmartPopupPresenter presenter = popup.presenter;
        if (presenter != null) {
            presenter.onPopupDismissed();
        }
        // clear disposes each load that ArticleLoadTask or ArticleProcessingListener added, so
        // their callbacks stop, and the container stays usable. A null presenter or container is
        // skipped.
        CompositeDisposable disposables = popup.disposables;
        if (disposables != null) {
            disposables.clear();
        }
    }

    public PopupDismissListener(ArticleActionsPopup articleActionsPopup) {
        this.popup = articleActionsPopup;
    }
}
