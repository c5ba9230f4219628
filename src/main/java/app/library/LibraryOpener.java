/*
 * Static entry points that open library items, newspapers and featured documents. openNewspaper
 * and openNewspaperWithOptions look the issue up in the library. A live, non-placeholder item goes
 * to openDocumentWhenReady, which may ask for confirmation before openIssueIfAvailable launches
 * it. A missing item is loaded from the catalog and handed to IssueOpenCallback. All callers share
 * one static CompositeDisposable that collects the catalog subscriptions, and dispose() clears it.
 */
package app.library;

import android.app.Activity;

import com.newspaperdirect.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import storage.LibraryItem;

import featured.FeaturedDocument;

import documents.DocumentIdResolver;

import logging.AppLog;

import app.AppContainer;

import host.HostActivity;

import purchase.DocumentLauncher;
import purchase.PurchaseConfig;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

public final class LibraryOpener {
    /**
     * Shared by every call; holding the observers lets dispose() cancel catalog loads that are
     * still in flight.
     */
    public final static CompositeDisposable disposables = new CompositeDisposable();

    public static LibraryItem getOrCreateDocument(com.newspaperdirect.pressreader.android.publications.featured.data.model.FeaturedContent.Document document) {
        // Featured documents are looked up under the key "doc_id_" followed by the document id.
        LibraryItem item = AppContainer.get().library().findByKey("doc_id_" + document.id);
        // A deleted or placeholder entry counts as absent and is replaced by a fresh document
        // rather than reused.
        if (item == null || item.deleted || item.placeholder) {
            item = new FeaturedDocument(document);
            item.itemType = com.newspaperdirect.pressreader.android.core.catalog.CatalogItem.Type.Document;
            item.documentId = DocumentIdResolver.resolve(item);
            AppContainer.get().library().add(item, false);
        }
        return item;
    }

    public static void openIssueIfAvailable(Activity activity, NewspaperInfo newspaperInfo, Runnable onOpened) {
        // Every early return in this method ends without calling onOpened, which only reaches
        // OpenDocumentCallback.
        if (newspaperInfo == null) {
            return;
        }
        LibraryItem item = AppContainer.get().library().find(newspaperInfo.newspaperId, newspaperInfo.issueDate);
        if (item == null || !item.isReadable()) {
            return;
        }
        // Opens only if the item is downloaded, purchasing is disabled, or the item is free.
        // Example: an item that is not downloaded, with purchasing enabled and no free access,
        // gives false || false || false, so the method returns without opening.
        if (!(item.isDownloaded() || !PurchaseConfig.isEnabled() || item.freeAccess)) {
            return;
        }
        DocumentLauncher.open(activity, null, item, new OpenDocumentCallback(item, newspaperInfo, activity, onOpened));
    }

    public static void openExistingNewspaper(HostActivity activity, String publicationId, Date issueDate) {
        LibraryItem item = AppContainer.get().library().find(publicationId, issueDate);
        // Deleted and placeholder items are skipped silently; only a real item gets a new
        // NewspaperInfo built from the id and date.
        if (item != null) {
            if (!item.deleted) {
                if (!item.placeholder) {
                    NewspaperInfo info = new NewspaperInfo();
                    info.newspaperId = publicationId;
                    info.issueDate = issueDate;
                    // No completion callback is passed on this path.
                    openDocumentWhenReady(activity, info, item, null);
                }
            }
        }
    }

    public static void openFeaturedDocument(HostActivity activity, com.newspaperdirect.pressreader.android.publications.featured.data.model.FeaturedContent.Document featuredDoc) {
        LibraryItem featuredDocument = LibraryOpener.getOrCreateDocument(featuredDoc);
        // The item is unpinned before the reader intent is built and started.
        featuredDocument.setPinned(false);
        activity.startActivity(AppContainer.get().router().createReaderIntent(featuredDocument));
    }

    /**
     * openWhenReady and showAfterDownload go into the options of the same names. If the item
     * already exists and openWhenReady is false, nothing happens.
     */
    public static void openNewspaper(HostActivity activity, NewspaperInfo newspaper, boolean showAfterDownload, boolean openWhenReady) {
        // An existing but deleted or placeholder item still takes this branch, where
        // openExistingNewspaper then does nothing, so it is never reloaded from the catalog here.
        if (AppContainer.get().library().find(newspaper.newspaperId, newspaper.issueDate) != null) {
            if (openWhenReady) {
                LibraryOpener.openExistingNewspaper(activity, newspaper.newspaperId, newspaper.issueDate);
            }
        } else {
            PurchaseIssueController.OpenOptions options = new PurchaseIssueController.OpenOptions(newspaper);
            options.openWhenReady = openWhenReady;
            options.showAfterDownload = showAfterDownload;
            LibraryOpener.openNewspaperWithOptions(activity, options, null);
        }
    }

    public static void openNewspaperWithOptions(HostActivity activity, PurchaseIssueController.OpenOptions options, Runnable onOpened) {
        NewspaperInfo publication = options.info;
        LibraryItem item = AppContainer.get().library().find(publication.newspaperId, publication.issueDate);
        // A live, real item is opened only when showProgress is set; with showProgress false the
        // method returns without loading or opening anything.
        if (item != null && !item.deleted) {
            if (!item.placeholder) {
                if (options.showProgress) {
                    AppLog.Logger logger = AppLog.LOGGER;
                    logger.tag("OpenNewspaperHelper");
                    logger.debug("Options: %s", options.toString());
                    LibraryOpener.openDocumentWhenReady(activity, publication, item, onOpened);
                    return;
                } else {
                    return;
                }
            }
        }
        // Not in the library yet: load the newspaper from the catalog first
        Single newspaperSource = AppContainer.get().catalog().loadNewspaper(publication.newspaperId).observeOn(AndroidSchedulers.mainThread());
        IssueOpenCallback callback = new IssueOpenCallback(publication, activity, options, onOpened);
        // Results arrive on the main thread, where IssueOpenCallback receives the loaded newspaper
        // together with the original options and onOpened.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(callback, Functions.ON_ERROR_MISSING);
        newspaperSource.subscribe(observer);
        // Added after subscribing so dispose() can cancel it; the set grows across calls until it
        // is cleared.
        LibraryOpener.disposables.add(observer);
    }

    public static void openDocumentWhenReady(HostActivity activity, NewspaperInfo newspaperInfo, LibraryItem libraryItem, Runnable onDocumentOpened) {
        // Confirmation is requested only for an undownloaded, paid item with a live activity while
        // purchasing is enabled; a null or finishing activity skips it.
        if (!libraryItem.isDownloaded() && activity != null) {
            if (!activity.isFinishing() && PurchaseConfig.isEnabled() && !libraryItem.freeAccess) {
                // On confirmation the same open path runs, and it looks the item up again and
                // re-checks availability.
                activity.confirmBeforeOpen(() -> LibraryOpener.openIssueIfAvailable(activity, newspaperInfo, onDocumentOpened), libraryItem);
                return;
            }
        }
        // Without confirmation, openIssueIfAvailable still refuses a paid item that is not
        // downloaded.
        openIssueIfAvailable(activity, newspaperInfo, onDocumentOpened);
    }

    public static void dispose() {
        // clear disposes every held observer but leaves the container usable for later calls.
        disposables.clear();
    }
}
