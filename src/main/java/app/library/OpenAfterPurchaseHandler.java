/*
 * Completion callback for a purchase started while opening a newspaper. It logs the order and the
 * options. It opens the issue through LibraryOpener only when the order succeeded and the options
 * ask for both opening and progress. It then handles a pending user-info request.
 */
package app.library;

import com.newspaperdirect.pressreader.android.core.RouterFragment;
import com.newspaperdirect.pressreader.android.mylibrary.NewspaperInfo;

import routing.FragmentHost;
import navigation.RouterHelper;

import logging.AppLog;

import app.AppContainer;

import host.HostActivity;

import purchase.PurchaseFlow;

public final class OpenAfterPurchaseHandler implements PurchaseFlow.CompletionListener {
    public final com.newspaperdirect.pressreader.android.core.catalog.CatalogItem catalogItem;
    public final HostActivity activity;
    public final NewspaperInfo newspaper;
    public final Runnable onOpened;
    public final PurchaseIssueController.OpenOptions options;

    public OpenAfterPurchaseHandler(com.newspaperdirect.pressreader.android.core.catalog.CatalogItem catalogItem, PurchaseIssueController.OpenOptions openOptions, HostActivity hostActivity, NewspaperInfo newspaperInfo, Runnable runnable) {
        this.catalogItem = catalogItem;
        this.options = openOptions;
        this.activity = hostActivity;
        this.newspaper = newspaperInfo;
        this.onOpened = runnable;
    }

    @Override
    public final void onOrderComplete(boolean z) {
        String message = "Order completed for " + this.catalogItem.title;
        AppLog.Logger logger = AppLog.LOGGER;
        logger.tag("OpenNewspaperHelper");
        logger.debug(message);
        logger.tag("OpenNewspaperHelper");
        logger.debug("Options: %s", this.options.toString());
        // Example: a successful order with openWhenReady true but showProgress false only logs and
        // opens nothing.
        if (z && this.options.openWhenReady && this.options.showProgress) {
            logger.tag("OpenNewspaperHelper");
            logger.debug("Opening My Library Item");
            LibraryOpener.openIssueIfAvailable(this.activity, this.newspaper, this.onOpened);
        }
        // The flag is cleared before anything is shown, so the router fragment appears at most
        // once, and the flag is dropped even when the activity is not a FragmentHost.
        if (AppContainer.get().settings().prefs.getBoolean("request_user_info", false)) {
            AppContainer.get().settings().setRequestUserInfo(false);
            if (this.activity instanceof FragmentHost) {
                RouterFragment fragment = RouterHelper.getRouterFragment(this.activity);
                AppContainer.get().router().showFragment(fragment);
            }
        }
    }
}
