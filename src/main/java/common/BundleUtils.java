package common;

import android.media.browse.MediaBrowser;
import android.os.Bundle;

/** Media-browser subscription options. */
public final class BundleUtils {
    private BundleUtils() {
    }

    /** Two option sets are the same when they ask for the same page and page size (absent = -1). */
    public static boolean areSame(Bundle first, Bundle second) {
        return first == second || (value(first, MediaBrowser.EXTRA_PAGE) == value(second, MediaBrowser.EXTRA_PAGE)
                && value(first, MediaBrowser.EXTRA_PAGE_SIZE) == value(second, MediaBrowser.EXTRA_PAGE_SIZE));
    }

    static int value(Bundle options, String key) {
        return options == null ? -1 : options.getInt(key, -1);
    }
}
