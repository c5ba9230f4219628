package app.articledetails;

import com.google.gson.JsonElement;

import java.util.Set;

import bookmarks.PageSet;
import io.reactivex.rxjava3.functions.Consumer;

public final class ArticleDataUpdateHandler implements Consumer {
    public final ArticleActionsPopup popup;
    public final Set selected;
    public final PageSet callback;

    @Override
    public final void accept(Object obj) {
        ArticleActionsPopup articleActionsPopup = this.popup;
        Set set = this.selected;
        PageSet optionsCallback = this.callback;
        // Path with no article: the loaded JSON becomes extraJson and the options dialog opens
        // without an article.
        articleActionsPopup.extraJson = (JsonElement) obj;
        articleActionsPopup.showOptionsDialog(null, set, optionsCallback, Boolean.FALSE);
    }

    public ArticleDataUpdateHandler(ArticleActionsPopup articleActionsPopup, Set set, PageSet optionsCallback) {
        this.popup = articleActionsPopup;
        this.selected = set;
        this.callback = optionsCallback;
    }
}
