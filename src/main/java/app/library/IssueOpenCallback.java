/*
 * Receives an optional catalog item and, when one is present, sets up and starts a purchase
 * controller for the issue that info describes. The issue date falls back to the item's latest
 * issue date and is written back into info, so the controller and the completion handler see the
 * same date. An empty value does nothing, and onDone is not run here.
 */
package app.library;

import com.newspaperdirect.pressreader.android.core.catalog.CatalogItem;
import com.newspaperdirect.pressreader.android.mylibrary.NewspaperInfo;

import common.NullableValue;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Date;

import app.AppContainer;
import host.HostActivity;

public final class IssueOpenCallback implements Consumer<NullableValue<CatalogItem>>{
    public final NewspaperInfo info;
    public final HostActivity activity;
    public final PurchaseIssueController.OpenOptions options;
    public final Runnable onDone;

    @Override
    public final void accept(NullableValue<CatalogItem> newspaper) {
        CatalogItem catalogItem = newspaper.value;
        if (catalogItem != null) {
            Date date = this.info.issueDate;
            // A date already set on info wins; with a null issueDate and a latest issue date X,
            // both info and the controller get X.
            if (date == null) {
                date = catalogItem.latestIssueDate;
            }

            this.info.issueDate = date;
            PurchaseIssueController controller = AppContainer.get().purchaseController(this.activity);
            controller.publicationId = catalogItem.id;
            controller.applyOptions(this.options);
            controller.issueDate = this.info.issueDate;
            controller.service = AppContainer.get().getServiceManager().getServiceByName(this.info.serviceName);
            // The handler gets the same item, options, activity, info and onDone, so it can act on
            // the issue once the purchase completes.
            controller.completionCallback = new OpenAfterPurchaseHandler(catalogItem, this.options, this.activity, this.info, this.onDone);
            // Called last, so the fetch starts with the id, options, date, service and callback
            // already in place.
            controller.startFetch();
        }

    }
    public IssueOpenCallback(NewspaperInfo info, HostActivity activity, PurchaseIssueController.OpenOptions  options, Runnable onDone){ this.info = info; this.activity = activity; this.options = options; this.onDone = onDone; }
}
