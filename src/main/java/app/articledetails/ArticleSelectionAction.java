/*
 * Completion action that copies the popup's collectionItems onto the article and then opens the
 * options dialog for that article, with Boolean.FALSE as the last argument.
 */
package app.articledetails;

import java.util.Set;

import articles.Article;
import bookmarks.PageSet;
import io.reactivex.rxjava3.functions.Action;

public final class ArticleSelectionAction implements Action {
    public final ArticleActionsPopup popup;
    public final Article article;
    public final Set selected;
    public final PageSet pageSet;

    @Override
    public final void run() {
        // Reads collectionItems as it stands when the load completes; in ArticleLoadTask that is
        // after CollectionsUpdateFunction has called fillItems.
        article.setCollections(popup.collectionItems);
        popup.showOptionsDialog(article, selected, pageSet, Boolean.FALSE);
    }

    public ArticleSelectionAction(ArticleActionsPopup articleActionsPopup, Article article, Set selected, PageSet pageSet) {
        this.popup = articleActionsPopup;
        this.article = article;
        this.selected = selected;
        this.pageSet = pageSet;
    }
}
