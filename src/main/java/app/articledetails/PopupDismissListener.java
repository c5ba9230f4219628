package app.articledetails;

import android.widget.PopupWindow;

import smartmenu.SmartPopupPresenter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ArticleActionsPopup popup;

    @Override
    public final void onDismiss() {
        ArticleActionsPopup articleActionsPopup = this.popup;
        SmartPopupPresenter articlePresenter = articleActionsPopup.presenter;
        if (articlePresenter != null) {
            articlePresenter.onPopupDismissed();
        }
        CompositeDisposable compositeDisposable = articleActionsPopup.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public PopupDismissListener(ArticleActionsPopup articleActionsPopup) {
        this.popup = articleActionsPopup;
    }
}
