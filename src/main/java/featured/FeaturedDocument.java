package featured;

import com.newspaperdirect.pressreader.android.publications.featured.data.model.FeaturedContent;

import storage.LibraryItem;

/** A featured document kept in the library under the key "doc_id_" + its id. */
public class FeaturedDocument extends LibraryItem {
    public FeaturedDocument(FeaturedContent.Document document) {
        key = "doc_id_" + document.id;
        cid = document.id;
    }
}
