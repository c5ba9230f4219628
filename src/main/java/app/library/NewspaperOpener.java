/*
 * Opens newspaper issues for a host activity. Construction binds to the download service and
 * subscribes to issue and catalog events from the app event bus, delivered on the main thread.
 * openIssue either acts on a download already in progress or hands options built from the caller's
 * flags to LibraryOpener. release undoes the setup in turn: it disposes LibraryOpener, cancels
 * both subscriptions, unregisters from the service and unbinds, leaving serviceBinder null.
 */
package app.library;

import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.newspaperdirect.pressreader.android.core.RouterFragment;
import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.catalog.CatalogItem;
import com.newspaperdirect.pressreader.android.core.downloading.DownloadService;
import com.newspaperdirect.pressreader.android.mylibrary.NewspaperInfo;

import binder.ServiceBinder;
import bus.AppEventBus;
import collections.SizedCache;
import common.SharedEventConsumer;
import app.AppContainer;
import subscriptions.DisposableUtils;
import handlers.SharedCatalogConsumer;
import host.HostActivity;
import logging.AppLog;
import pages.Page;
import storage.DocumentRepository;
import storage.LibraryItem;
import navigation.RouterHelper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import tasks.IssueAction;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewspaperOpener {

    /**
     * Null after release; while bound, its callback is the cache.
     */
    public ServiceBinder serviceBinder;
    public HostActivity activity;
    public Disposable catalogSubscription;
    /**
     * Also serves as the binder's callback, and holds weak page references keyed by page hash
     * code.
     */
    public IssueCache cache;
    public Disposable issueSubscription;

    public NewspaperOpener(HostActivity activity) {
        super();
        this.activity = activity;
        new SizedCache<>(20);

        serviceBinder = new ServiceBinder(activity);
        cache = new IssueCache();
        // Set before bind(), so the binding has a receiver for callbacks from the start.
        serviceBinder.callback = cache;
        serviceBinder.bind();

        // Both subscriptions send errors to the shared logger and stay active until release
        // cancels them.
        issueSubscription = AppEventBus.INSTANCE.listen(DocumentRepository.IssueEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SharedEventConsumer(this, 2), ErrorLogger.errorLogger);

        catalogSubscription = AppEventBus.INSTANCE.listen(DocumentRepository.CatalogEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SharedCatalogConsumer(this, 6), ErrorLogger.errorLogger);
    }

    public final void cachePage(IssueHolder item, Page page) {

        // Only items that are present, not expired and not temporary get cached; anything else is
        // silently skipped.
        if (item == null || item.issue == null || item.issue.isExpired() || item.issue.isTemporary()) {
            return;
        }

        // Keyed by hashCode, so a second page with the same hash replaces the first.
        cache.issues.put(page.hashCode(), cache.new WeakPageRef(page));
    }

    public final void openIssue(CatalogItem catalogItem, Date date,
                           Service service, int purchaseWaitLevel, boolean openWhenReady,
                           boolean springboard, boolean deepLink) {
        LibraryItem issue = null;

        // With a null date no lookup happens, so issue stays null, the next branch cannot match,
        // and the null-date check below ends the call.
        if (date != null) {
            issue = AppContainer.get().library().find(catalogItem.id, date);
        }

        // An issue already known locally is handled in place instead of being opened
        if (purchaseWaitLevel == 2 && issue != null && issue.downloadTaskId != 0L
                && !issue.downloadComplete && !issue.deleted && !issue.isExpired()) {
            // A deep link leaves the download as it is; otherwise a paused download resumes, or an
            // IssueAction of kind 1 runs for the issue.
            if (!deepLink) {
                if (issue.isPaused()) {
                    issue.setPaused(false);
                } else {
                    IssueAction action = new IssueAction(issue, 1);
                    activity.runForIssue(action, issue);
                }
            }
            // Returns in every case, so a download already under way is never reopened through
            // LibraryOpener.
            return;
        }

        if (date == null) {
            return;
        }

        NewspaperInfo info = new NewspaperInfo();
        info.newspaperId = catalogItem.id;
        info.issueDate = date;
        // A null service leaves serviceName null.
        info.serviceName = service != null ? service.getName() : null;
        info.title = catalogItem.getTitle();

        PurchaseIssueController.OpenOptions opts = new PurchaseIssueController.OpenOptions(info);
        opts.showProgress = openWhenReady;
        // With openWhenReady true, level 0 sets showProgress, openWhenReady and checkPurchase;
        // level 1 sets the first two; level 2 sets showProgress only.
        opts.openWhenReady = openWhenReady && purchaseWaitLevel != 2;
        opts.checkPurchase = purchaseWaitLevel == 0;
        opts.showAfterDownload = springboard;
        LibraryOpener.openNewspaperWithOptions(activity, opts, null);
    }

    public final void openByDate(String newspaperId, String sku, Date lastDate, Service service) {
        RouterFragment fragment = RouterHelper.getRouterFragment(this.activity);
        // The date is sent as an eight-digit year, month and day string in the US locale; lastDate
        // and service are dereferenced, so neither may be null.
        AppContainer.get().router().openIssueByDate(fragment, newspaperId, sku, new SimpleDateFormat("yyyyMMdd", Locale.US).format(lastDate), service.getName());
    }

    /**
     * Does nothing; the teardown lives in release.
     */
    public void onDetach() {
    }

    public final void release() {

        LibraryOpener.dispose();

        if (catalogSubscription != null) {
            DisposableUtils.cancel(catalogSubscription);
        }

        if (issueSubscription != null) {
            DisposableUtils.cancel(issueSubscription);
        }

        if (serviceBinder != null) {
            // Cleared first, so the cache receives no further callbacks while the binding is torn
            // down.
            serviceBinder.callback = null;
            if (serviceBinder.bound) {
                if (serviceBinder.serviceMessenger != null) {
                    try {
                        // Message 2 tells the service to drop this client
                        Message message = Message.obtain(null, DownloadService.UNREGISTER_CLIENT);
                        // replyTo tells the service which client to drop.
                        message.replyTo = serviceBinder.replyMessenger;
                        serviceBinder.serviceMessenger.send(message);
                    } catch (RemoteException e) {
                        AppLog.error(e);
                    }
                }
                // Runs even if the unregister message failed; errors are logged, not thrown, so
                // release goes on to finish.
                try {
                    serviceBinder.context.unbindService(serviceBinder.connection);
                } catch (Exception e) {
                    AppLog.error(e);
                }
                serviceBinder.bound = false;
            }
            // A second release then skips the whole service teardown.
            serviceBinder = null;
        }
    }

    /**
     * Values hold pages weakly, so an entry can outlive its page, and its reference then returns
     * null.
     */
    public final class IssueCache implements ServiceBinder.Callback {

        public final android.util.SparseArray<WeakPageRef> issues = new android.util.SparseArray<>();

        public final class WeakPageRef {
            public final WeakReference<Page> page;

            public WeakPageRef(Page page) {
                this.page = new WeakReference<>(page);
            }
        }
    }
}
