package app.articledetails;

import com.google.gson.JsonElement;

import java.util.Set;

import bookmarks.PageSet;
import io.reactivex.rxjava3.functions.Consumer;

public final class ArticleDataUpdateHandler implements Consumer<JsonElement> {
    public final ArticleActionsPopup popup;
    public final Set selected;
    public final PageSet pageSet;

    @Override
    public final void accept(JsonElement collections) {
        // Path with no article: the loaded JSON becomes collectionsJson and the options dialog opens
        // without an article.
        popup.collectionsJson = collections;
        popup.showOptionsDialog(null, selected, pageSet, Boolean.FALSE);
    }

    public ArticleDataUpdateHandler(ArticleActionsPopup articleActionsPopup, Set selected, PageSet pageSet) {
        this.popup = articleActionsPopup;
        this.selected = selected;
        this.pageSet = pageSet;
    }
}
