package handlers;

import app.library.NewspaperOpener;
import io.reactivex.rxjava3.functions.Consumer;
import storage.DocumentRepository;

/** The catalog changed, so the opener's cached pages may belong to replaced issues and are dropped. */
public final class SharedCatalogConsumer implements Consumer<DocumentRepository.CatalogEvent> {
    public final NewspaperOpener opener;
    public final int kind;

    public SharedCatalogConsumer(NewspaperOpener opener, int kind) {
        this.opener = opener;
        this.kind = kind;
    }

    @Override
    public void accept(DocumentRepository.CatalogEvent event) {
        opener.cache.issues.clear();
    }
}
