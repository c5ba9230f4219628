/*
 * Tags the shared logger, writes the newspaper id and issue date string, and only then runs the
 * follow-up, so the log line comes before whatever onOpened does.
 */
package app.library;

import android.app.Activity;

import com.newspaperdirect.pressreader.android.mylibrary.NewspaperInfo;

import logging.AppLog;
import storage.LibraryItem;

/** Runs once the reader has been started for an issue: logs it, then runs onOpened if given. */
public final class OpenDocumentCallback implements Runnable {
    public final LibraryItem item;
    public final NewspaperInfo info;
    public final Activity activity;
    public final Runnable onOpened;

    public OpenDocumentCallback(LibraryItem item, NewspaperInfo info, Activity activity, Runnable onOpened) {
        this.item = item;
        this.info = info;
        this.activity = activity;
        this.onOpened = onOpened;
    }

    @Override
    public void run() {
        AppLog.Logger logger = AppLog.LOGGER;
        logger.tag("OpenNewspaperHelper");
        // The id comes from info and the date from item, so both must be non-null here.
        logger.debug("Opened %s of %s", info.newspaperId, item.getIssueDateString());
        // onOpened is optional; when it is null the callback ends after logging.
        if (onOpened != null) {
            onOpened.run();
        }
    }
}
