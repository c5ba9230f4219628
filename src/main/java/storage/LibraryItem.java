/*
 * Holds one library entry as mutable public fields and derives its status from them. An item is
 * readable only if it is not deleted, not a placeholder and not expired. It counts as downloading
 * only with a task id, an unfinished download and no pause.
 */
package storage;

import com.newspaperdirect.pressreader.android.core.catalog.CatalogItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import feedmodel.IssueLayout;

/** One item of the user's library: an issue, a book or a document. */
public class LibraryItem {
    public String key;
    public String cid;
    public String title;
    public String serviceName;
    public String languageIso;
    public Date issueDate;
    public String documentId;
    public CatalogItem.Type itemType;
    public IssueLayout layout;
    public boolean deleted;
    public boolean placeholder;
    public boolean freeAccess;
    public boolean downloadComplete;
    public boolean temporary;
    public long downloadTaskId;
    public Date expiryDate;
    private boolean paused;
    private boolean pinned;

    public String getTitle() {
        return title;
    }

    public String getIssueDateString() {
        // Uses yyyyMMdd in the default time zone, so issue dates on the same calendar day give
        // equal strings, and a null date gives null.
        return issueDate == null ? null : new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate);
    }

    public boolean isReadable() {
        return !deleted && !placeholder && !isExpired();
    }

    public boolean isDownloaded() {
        return downloadComplete;
    }

    public boolean isDownloading() {
        // A task id of 0 counts as no download task.
        return downloadTaskId != 0L && !downloadComplete && !paused;
    }

    public boolean isExpired() {
        // Each call checks against the current clock, so an item can become unreadable without any
        // field changing.
        return expiryDate != null && expiryDate.before(new Date());
    }

    public boolean isTemporary() {
        return temporary;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
