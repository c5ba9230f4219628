/*
 * Purchase completion callback that opens the bought issue through NewspaperOpener when the order
 * succeeded, then, whatever the outcome, handles a pending request for user info.
 */
package app.library;

import com.newspaperdirect.pressreader.android.core.RouterFragment;
import com.newspaperdirect.pressreader.android.core.Service;

import java.util.Date;

import routing.FragmentHost;
import navigation.RouterHelper;

import app.AppContainer;

import host.HostActivity;

import purchase.PurchaseFlow;

public final class IssueDownloadHandler implements PurchaseFlow.CompletionListener {
    public final NewspaperOpener downloader;
    public final com.newspaperdirect.pressreader.android.core.catalog.CatalogItem catalogItem;
    public final Date issueDate;
    public final Service service;

    public IssueDownloadHandler(NewspaperOpener newspaperOpener, com.newspaperdirect.pressreader.android.core.catalog.CatalogItem catalogItem, Date date, Service service) {
        this.downloader = newspaperOpener;
        this.catalogItem = catalogItem;
        this.issueDate = date;
        this.service = service;
    }

    @Override
    public final void onOrderComplete(boolean z) {
        if (z) {
            // Uses the item, date and service captured at construction; the four literal arguments
            // are fixed for this path.
            this.downloader.openIssue(this.catalogItem, this.issueDate, this.service, 1, true, false, false);
        }
        // The flag is cleared before the fragment is shown, so it fires at most once, and it is
        // cleared even when the activity is not a FragmentHost and nothing is shown.
        if (AppContainer.get().settings().prefs.getBoolean("request_user_info", false)) {
            AppContainer.get().settings().setRequestUserInfo(false);
            HostActivity activity = this.downloader.activity;
            if (activity instanceof FragmentHost) {
                RouterFragment fragment = RouterHelper.getRouterFragment(activity);
                AppContainer.get().router().showFragment(fragment);
            }
        }
    }
}
