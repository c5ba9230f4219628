package tasks;

import android.content.Intent;

import app.AppContainer;
import storage.LibraryItem;

/** An action on an issue whose download runs; kind 1 opens what is there in the reader. */
public class IssueAction implements Runnable {
    public static final int OPEN = 1;

    public final LibraryItem issue;
    public final int kind;

    public IssueAction(LibraryItem issue, int kind) {
        this.issue = issue;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == OPEN) {
            AppContainer container = AppContainer.get();
            container.context.startActivity(container.router().createReaderIntent(issue).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
