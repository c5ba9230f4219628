/*
 * Drives opening an issue that may need to be bought. Callers set the target publication, date and
 * service on the public fields and copy an OpenOptions into the flags with applyOptions.
 * startFetch then writes all of it into the shared PurchaseFlow, routes issue lists to the
 * RouterHelper and starts the flow. requestAndOpenNewspaper handles an issue that is in the
 * library but not downloaded: it shows a progress dialog, subscribes a reload request and keeps
 * the callback and request. DialogCancelHandler and OpenErrorHandler reach back into the
 * controller's progress dialog and subscription.
 */
package app.library;

import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;
import com.newspaperdirect.manilatimes.R;
import com.newspaperdirect.pressreader.android.core.DialogHelper;
import com.newspaperdirect.pressreader.android.core.GetIssuesResponse;
import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.catalog.IssueDateInfo;
import com.newspaperdirect.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import storage.DocumentRepository;
import storage.LibraryItem;

import logging.AppLog;

import inject.LazyProvider;

import requests.RequestObservable;

import host.HostActivity;
import host.ReloadHandler;

import io.reactivex.rxjava3.disposables.Disposable;

import callbacks.CallbackRunnable;

import navigation.RouterHelper;

import billing.PurchaseInfo;

import purchase.PurchaseFlow;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class PurchaseIssueController {
    public final HostActivity activity;
    public final PurchaseFlow fetchController;
    public final RouterHelper fragmentFactory;
    public final LazyProvider<DialogHelper> coreProvider;
    public final LazyProvider<DocumentRepository> libraryProvider;
    
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set only when a reload is started, together with issueRequest.
     */
    public PurchaseFlow.CompletionListener listener;
    public PurchaseFlow.RequestParams issueRequest;
    /**
     * Latest reload subscription; DialogCancelHandler cancels it when the progress dialog is
     * cancelled.
     */
    public Disposable subscription;

    /**
     * Created by requestAndOpenNewspaper; startFetch and dismissProgress close it.
     */
    public ProgressDialog progressDialog;

    /**
     * applyOptions does not set publicationId, issueDate or service; they must be assigned before
     * startFetch, which copies them into the request.
     */
    public String publicationId;
    public Date issueDate;
    public NewspaperInfo newspaperInfo;
    public boolean openReader;
    public Service service;
    public boolean isPlayable;
    public boolean keepScreenOn;
    public boolean reopenIssue;
    public boolean checkRights;
    public boolean fromCache;
    public boolean isOffline;
    public boolean isRestored;

    public PurchaseFlow fetcher;

    public PurchaseFlow.CompletionListener completionCallback;

    /**
     * When set, startFetch passes its data to the flow as a PurchaseInfo.
     */
    public Purchase purchase;

    public PurchaseIssueController(HostActivity hostActivity, PurchaseFlow completePurchaseController, RouterHelper fragmentFactory, LazyProvider<DialogHelper> coreProvider, LazyProvider<DocumentRepository> libraryProvider) {
        this.activity = hostActivity;
        this.fetchController = completePurchaseController;
        this.fragmentFactory = fragmentFactory;
        this.coreProvider = coreProvider;
        this.libraryProvider = libraryProvider;
    }

    /**
     * The field names differ from the option names: openWhenReady becomes reopenIssue and
     * showAfterDownload becomes fromCache, for example. startFetch then copies these flags on
     * under the flow's names. showProgress is not copied. Returns this so the call can be chained.
     */
    public final PurchaseIssueController applyOptions(OpenOptions openOptions) {
        this.newspaperInfo = openOptions.info;
        this.reopenIssue = openOptions.openWhenReady;
        this.checkRights = openOptions.checkPurchase;
        this.fromCache = openOptions.showAfterDownload;
        this.openReader = openOptions.refreshOnly;
        this.keepScreenOn = openOptions.skipDialog;
        this.isOffline = openOptions.fromLibrary;
        this.isRestored = openOptions.forceDownload;
        this.isPlayable = openOptions.isBackgroundLoad;
        return this;
    }

    public final void dismissProgress() {
        // Only a dialog that is showing is dismissed, and any throwable from dismiss is logged
        // instead of propagated.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Throwable error) {
                AppLog.error(error);
            }
        }
    }

    public final void startFetch() {
        // Unlike dismissProgress, this dismisses without checking isShowing and without catching
        // errors.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        final PurchaseFlow fetchController = this.fetchController;
        // fetcher and fetchController are the same object, so each call overwrites the values the
        // previous call left in its request.
        this.fetcher = fetchController;
        final String publicationId = this.publicationId;
        final Date issueDate = this.issueDate;
        final Service service = this.service;
        final PurchaseFlow.RequestParams requestParams = fetchController.request;
        requestParams.publicationId = publicationId;
        // The date is wrapped in a new IssueDateInfo on every call.
        requestParams.issueDate = new IssueDateInfo(issueDate);
        requestParams.service = service;
        requestParams.fromCache = fromCache;
        fetchController.reopenIssue = reopenIssue;
        fetchController.checkRights = checkRights;
        fetchController.newspaperInfo = newspaperInfo;
        requestParams.keepScreenOn = keepScreenOn;
        fetchController.openReader = openReader;
        fetchController.isOffline = isOffline;
        fetchController.isRestored = isRestored;
        fetchController.isPlayable = isPlayable;
        final Purchase purchase = this.purchase;
        if (purchase != null) {
            // Built from the first element of c(), cast to String, and from a().
            fetchController.purchaseInfo = new PurchaseInfo((String)purchase.c().get(0), this.purchase.a());
        }
        // Issue lists go to fragmentFactory. onPurchaseRequired shows them, and onIssuesReady opens them
        // in the router fragment with false.
        this.fetcher.issuesCallback = new PurchaseFlow.IssuesCallback() {
            @Override
            public final void onPurchaseRequired(final GetIssuesResponse getIssuesResponse) {
                final PurchaseIssueController controller = PurchaseIssueController.this;
                controller.fragmentFactory.showIssuePurchase(controller.activity, getIssuesResponse);
            }
            
            @Override
            public final void onIssuesReady(final GetIssuesResponse getIssuesResponse) {
                final PurchaseIssueController controller = PurchaseIssueController.this;
                controller.fragmentFactory.showPurchaseOptions(RouterHelper.getRouterFragment(controller.activity), getIssuesResponse, false);
            }
        };
        // The callbacks and onFinished are attached before start so they are in place for anything
        // the flow reports.
        this.fetcher.onFinished = new CallbackRunnable(this);
        this.fetcher.start();
    }

    public final void requestAndOpenNewspaper(HostActivity activity, PurchaseFlow.CompletionListener callback, boolean newspaperRequired, boolean openWhenReady, PurchaseFlow.RequestParams request){
        // The reload path needs both flags; otherwise the callback, if any, is told the result at
        // once with newspaperRequired.
        if (openWhenReady && newspaperRequired) {
            DocumentRepository repository = libraryProvider.get();
            String requestedId = request.publicationId;
            IssueDateInfo requestedDate = request.issueDate;
            // A request without an issue date looks the item up with a null date.
            LibraryItem item = repository.find(requestedId, requestedDate != null ? requestedDate.date : null);
            // Only an item that exists but is not downloaded is reloaded; a missing or downloaded
            // item falls through to the immediate callback.
            if (item != null && !item.isDownloaded()) {
                // An item that is already downloading gets no new dialog, but the reload request
                // is still subscribed.
                if (!item.isDownloading()){
                    // The dialog is built for the activity passed in, not for the controller's own
                    // activity.
                    progressDialog = coreProvider.get().createProgressDialog(activity, activity.getText(R.string.dlg_processing), new DialogCancelHandler(this));
                    progressDialog.show();
                }
                subscription = RequestObservable.create()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReloadHandler(this, 1), new OpenErrorHandler(this, callback, activity, newspaperRequired));
                // Kept on the controller, which ReloadHandler receives; the callback is not called
                // here.
                listener = callback;
                issueRequest = request;
                return;
            }
        }
        if (callback != null) {
            callback.onOrderComplete(newspaperRequired);
        }
    }

    /**
     * Every flag defaults to false except showProgress, which is true, so LibraryOpener opens an
     * existing item unless a caller turns it off.
     */
    public static final class OpenOptions {
        public NewspaperInfo info;

        public boolean checkPurchase = false;
        public boolean showAfterDownload = false;
        public boolean refreshOnly = false;
        public boolean fromLibrary = false;
        public boolean showProgress = true;
        public boolean forceDownload = false;
        public boolean skipDialog = false;
        public boolean isBackgroundLoad = false;
        public boolean openWhenReady = false;

        public OpenOptions(NewspaperInfo newspaperInfo) {
            this.info = newspaperInfo;
        }
    }
}
