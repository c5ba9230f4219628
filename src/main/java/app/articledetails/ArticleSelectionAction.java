package app.articledetails;

import java.util.Set;

import articles.Article;
import bookmarks.PageSet;
import io.reactivex.rxjava3.functions.Action;

public final class ArticleSelectionAction implements Action {
    public final ArticleActionsPopup popup;
    public final Article article;
    public final Set selected;
    public final PageSet callback;

    @Override
    public final void run() {
        ArticleActionsPopup articleActionsPopup = this.popup;
        Article article = this.article;
        Set set = this.selected;
        PageSet optionsCallback = this.callback;
        // Runs after both zipped loads complete, so collectionItems is already filled for this
        // article.
        article.setCollections(articleActionsPopup.collectionItems);
        articleActionsPopup.showOptionsDialog(article, set, optionsCallback, Boolean.FALSE);
    }

    public ArticleSelectionAction(ArticleActionsPopup articleActionsPopup, Article article, Set set, PageSet optionsCallback) {
        this.popup = articleActionsPopup;
        this.article = article;
        this.selected = set;
        this.callback = optionsCallback;
    }
}
