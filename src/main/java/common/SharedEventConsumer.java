package common;

import app.library.NewspaperOpener;
import io.reactivex.rxjava3.functions.Consumer;
import storage.DocumentRepository;
import storage.LibraryItem;

/** An issue event for the opener; once the issue is deleted or expired its cached pages are dropped. */
public final class SharedEventConsumer implements Consumer<DocumentRepository.IssueEvent> {
    public final NewspaperOpener opener;
    public final int kind;

    public SharedEventConsumer(NewspaperOpener opener, int kind) {
        this.opener = opener;
        this.kind = kind;
    }

    @Override
    public void accept(DocumentRepository.IssueEvent event) {
        LibraryItem item = event.item;
        if (item != null && (item.deleted || item.isExpired())) {
            opener.cache.issues.clear();
        }
    }
}
