/*
 * Delivers the children loaded for a subscribed parent back to the browsing client. onResultSent
 * may first cut the list down to one page described by the subscription's options, then passes the
 * list, the parent id and the options to the root's callback. A RemoteException from that call is
 * only logged, so a client that has gone away does not stop the handler.
 */
package app.media;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/** The result of a subscription's load: sends the children (the options' page when flags has 1) to the client. */
public final class SubscribeResult extends MediaBrowserService.ResultHandle {
    public final MediaBrowserService service;
    public final Object debug;
    public final MediaBrowserService.BrowserRoot root;
    public final String parentId;
    public final Bundle options;

    public SubscribeResult(MediaBrowserService service, String debug, MediaBrowserService.BrowserRoot root, String parentId, Bundle options) {
        this.service = service;
        this.debug = debug;
        this.root = root;
        this.parentId = parentId;
        this.options = options;
    }

    @Override
    void onResultSent(List<MediaBrowser.MediaItem> items) {
        // Bit 1 of the inherited flags asks for paging; without it the whole list goes to the
        // client.
        if ((flags & 1) != 0) {
            items = page(items);
        }
        try {
            root.callback.onLoadChildren(parentId, items, options);
        } catch (RemoteException e) {
            Log.w("MBServiceCompat", "Calling onLoadChildren() failed for id=" + parentId + " package=" + root.packageName);
        }
    }

    private List<MediaBrowser.MediaItem> page(List<MediaBrowser.MediaItem> items) {
        int page = options.getInt(MediaBrowser.EXTRA_PAGE, -1);
        int size = options.getInt(MediaBrowser.EXTRA_PAGE_SIZE, -1);
        // Neither key present means no paging was asked for, so the full list is returned.
        if (page == -1 && size == -1) {
            return items;
        }
        int from = page * size;
        // A page without a size (size stays -1), a negative page, or a start past the end gives an
        // empty page: page 3 of size 10 over 25 items starts at 30, so it is empty.
        if (page < 0 || size < 1 || from >= items.size()) {
            return Collections.emptyList();
        }
        // The end is clamped for a short last page: page 2 of size 10 over 25 items gives items 20
        // to 24.
        return items.subList(from, Math.min(from + size, items.size()));
    }
}
