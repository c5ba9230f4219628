package storage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import bus.AppEventBus;

/** The user's library (My Library), kept in memory. */
public final class DocumentRepository {
    private final List<LibraryItem> items = new ArrayList<>();

    /** The item of that title on that day; for a null date, the newest one. */
    public synchronized LibraryItem find(String cid, Date date) {
        LibraryItem newest = null;
        for (LibraryItem item : items) {
            if (!Objects.equals(item.cid, cid)) continue;
            if (date != null) {
                if (sameDay(item, date)) return item;
            } else if (newest == null || newest.issueDate == null
                    || (item.issueDate != null && item.issueDate.after(newest.issueDate))) {
                newest = item;
            }
        }
        return newest;
    }

    public synchronized LibraryItem findByKey(String key) {
        for (LibraryItem item : items) {
            if (key.equals(item.key)) return item;
        }
        return null;
    }

    /** Adds the item, replacing one with the same key or the same title and day; notify posts an IssueEvent. */
    public void add(LibraryItem item, boolean notify) {
        synchronized (this) {
            for (int i = 0; i < items.size(); i++) {
                LibraryItem old = items.get(i);
                if (old == item || (item.key != null && item.key.equals(old.key))
                        || (item.key == null && old.key == null && Objects.equals(old.cid, item.cid)
                        && item.issueDate != null && sameDay(old, item.issueDate))) {
                    items.remove(i);
                    break;
                }
            }
            items.add(item);
        }
        if (notify) AppEventBus.INSTANCE.post(new IssueEvent(item));
    }

    public synchronized List<LibraryItem> items() {
        return new ArrayList<>(items);
    }

    private static boolean sameDay(LibraryItem item, Date date) {
        String day = item.getIssueDateString();
        return day != null && day.equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
    }

    /** Posted when a library item changes. */
    public static final class IssueEvent {
        public final LibraryItem item;

        public IssueEvent(LibraryItem item) {
            this.item = item;
        }
    }

    /** Posted when the catalog behind the library changes. */
    public static final class CatalogEvent {
    }
}
