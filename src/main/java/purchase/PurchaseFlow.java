/*
 * Posts an order for one issue through ServiceRequest, parses the answer into GetIssuesResponse,
 * and handles it on the main thread. An available issue goes to keepInLibrary; an unavailable one
 * goes to issuesCallback only when checkRights is set. The caller fills request, purchaseInfo,
 * checkRights, issuesCallback and onFinished before start(). finish records the outcome in ordered
 * and runs onFinished after both answers and errors. keepInLibrary is static and also serves the
 * bulk order reload in RequestObservable.
 */
package purchase;

import com.newspaperdirect.pressreader.android.core.GetIssuesResponse;
import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.catalog.IssueDateInfo;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;
import com.newspaperdirect.pressreader.android.mylibrary.NewspaperInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.AppContainer;
import billing.PurchaseInfo;
import catalog.NewspaperCatalog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import logging.AppLog;
import storage.DocumentRepository;
import storage.LibraryItem;

/**
 * Fetches or buys one issue: orders it from the backend (with the store purchase, if any). An issue
 * the account may have is added to the library; otherwise, when rights are checked, the issue goes to
 * the purchase screens. Then onFinished runs, with the result in ordered.
 */
public class PurchaseFlow {
    public interface CompletionListener {
        void onOrderComplete(boolean success);
    }

    public interface IssuesCallback {
        void onPurchaseRequired(GetIssuesResponse response);

        void onIssuesReady(GetIssuesResponse response);
    }

    public static class RequestParams {
        public String publicationId;
        public IssueDateInfo issueDate;
        public Service service;
        public boolean fromCache;
        public boolean keepScreenOn;
    }

    /**
     * Filled by the caller before start(): publicationId forms the order path and issueDate gives
     * the date parameter.
     */
    public final RequestParams request = new RequestParams();
    public boolean reopenIssue;
    public boolean checkRights;
    public boolean openReader;
    public boolean isOffline;
    public boolean isRestored;
    public boolean isPlayable;
    public NewspaperInfo newspaperInfo;
    public PurchaseInfo purchaseInfo;
    public IssuesCallback issuesCallback;
    public Runnable onFinished;
    public boolean ordered;

    public void start() {
        // Reset first, so a reused flow does not show the previous run's result while this request
        // is in flight.
        ordered = false;
        ServiceRequest order = new ServiceRequest(request.service, "newspapers/" + request.publicationId + "/order");
        Date date = request.issueDate != null ? request.issueDate.date : null;
        // The US locale keeps the digits ASCII whatever the device locale; without an issue date,
        // the parameter is null.
        order.addParam("date", date != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) : null);
        // Only when a store purchase is attached do its product id and token travel with the
        // order.
        if (purchaseInfo != null) {
            order.addParam("product", purchaseInfo.productId);
            order.addParam("token", purchaseInfo.token);
        }
        // observeOn sends onAnswer, the error handler and so onFinished to the main thread.
        order.asResult()
                .map(json -> NewspaperCatalog.GSON.fromJson(json, GetIssuesResponse.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnswer, error -> {
                    // A network or parse error is logged and reported as not ordered, and neither
                    // issuesCallback method is called.
                    AppLog.error(error);
                    finish(false);
                });
    }

    private void onAnswer(GetIssuesResponse response) {
        if (response.available) {
            keepInLibrary(response, request.service != null ? request.service.getName() : null);
        } else if (checkRights && issuesCallback != null) {
            // With checkRights set and no store purchase, the user still has to buy; with a
            // purchase, the response goes on as ready issues. For example, checkRights true,
            // purchaseInfo null and available false give onPurchaseRequired, then finish(false).
            if (purchaseInfo == null) {
                issuesCallback.onPurchaseRequired(response);
            } else {
                issuesCallback.onIssuesReady(response);
            }
        }
        // Runs after every parsed answer, whichever branch was taken, including an unavailable
        // issue with no callback.
        finish(response.available);
    }

    private void finish(boolean ordered) {
        // Set before onFinished runs, so the callback can read the outcome from ordered.
        this.ordered = ordered;
        if (onFinished != null) {
            onFinished.run();
        }
    }

    /** Adds an ordered issue to the library unless a live item for it is there. */
    public static void keepInLibrary(GetIssuesResponse issue, String serviceName) {
        DocumentRepository library = AppContainer.get().library();
        LibraryItem item = library.find(issue.publicationId, issue.issueDate);
        // A deleted or placeholder item counts as absent, and a fresh item is added in its place;
        // a live item is left untouched.
        if (item == null || item.deleted || item.placeholder) {
            item = new LibraryItem();
            item.cid = issue.publicationId;
            item.issueDate = issue.issueDate;
            item.title = issue.title;
            item.serviceName = serviceName;
            item.freeAccess = issue.free;
            library.add(item, true);
        }
    }
}
