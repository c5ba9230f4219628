package app.articledetails;

import android.widget.PopupWindow;

import smartmenu.SmartPopupPresenter;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ArticleActionsPopup popup;

    @Override
    public final void onDismiss() {
        ArticleActionsPopup articleActionsPopup = this.popup;
        SmartPopupPresenter articlePresenter = articleActionsPopup.presenter;
        if (articlePresenter != null) {
            articlePresenter.onPopupDismissed();
        }
        zt.CompositeDisposable compositeDisposable = articleActionsPopup.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.d();
        }
    }

    public PopupDismissListener(ArticleActionsPopup articleActionsPopup) {
        this.popup = articleActionsPopup;
    }
}
