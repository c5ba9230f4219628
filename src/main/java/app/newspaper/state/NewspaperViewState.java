/*
 * View state for a newspaper item: it starts enabled and visible and can carry issue info and a
 * state handler.
 */
package app.newspaper.state;

import com.newspaperdirect.pressreader.android.mylibrary.NewspaperInfo;

import common.StateHandler;
import viewstate.ViewStateBase;

public final class NewspaperViewState extends ViewStateBase {
    public boolean enabled;
    public boolean visible;
    public NewspaperInfo info;
    public StateHandler handler;

    public final boolean hasIssueData() {
        // True only when info is set and has both a newspaper id and an issue date; a null info
        // gives false.
        return (info != null ? info.newspaperId : null) != null && (info != null ? info.issueDate : null) != null;
    }

    public NewspaperViewState() {
        this.enabled = true;
        this.visible = true;
    }
}
