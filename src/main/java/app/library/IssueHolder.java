/*
 * Wraps one library item so it can be passed along and copied.
 */
package app.library;

import logging.AppLog;
import storage.LibraryItem;

public final class IssueHolder implements Cloneable {

    public final LibraryItem issue;

    public IssueHolder(LibraryItem issue) {
        this.issue = issue;
    }

    @Override
    public final Object clone() {
        // Object.clone makes a shallow copy, so the clone shares the same item; if cloning fails
        // the error is logged and null is returned.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            AppLog.error(e);
            return null;
        }
    }
}
