package app.articledetails;

import android.widget.PopupWindow;

import menu.ArticlePresenter;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ArticleActionsPopup popup;

    @Override
    public final void onDismiss() {
        ArticleActionsPopup articleActionsPopup = this.popup;
        ArticlePresenter articlePresenter = articleActionsPopup.presenter;
        if (articlePresenter != null) {
            articlePresenter.onPopupDismissed();
        }
        zt.a_2 compositeDisposable = articleActionsPopup.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.d();
        }
    }

    public PopupDismissListener(ArticleActionsPopup articleActionsPopup) {
        this.popup = articleActionsPopup;
    }
}
