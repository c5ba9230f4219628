/*
 * Applies a finished article translation to an article details view. The translated article
 * replaces the view's article, and its text is merged into copies of the header and original
 * items. The view then rebinds title, body and list, and the translation state is recorded for the
 * article and language.
 */
package app.articledetails;

import android.text.TextUtils;
import android.widget.TextView;

import com.newspaperdirect.manilatimes.R;
import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import kotlin.Pair;

import common.Resource;
import articles.Article;
import model.ArticleItem;
import translation.TranslationRepository;
import io.reactivex.rxjava3.functions.Consumer;

public final class TranslationResultHandler implements Consumer<Article> {
    public final ArticleDetailsView view;
    public final TranslationRepository.Request request;

    @Override
    public final void accept(Article article) {
        // The translated article keeps the source info of the article it replaces.
        article.sourceInfo = view.article.sourceInfo;
        view.article = article;
        ArrayList<ArticleItem> mergedItems = new ArrayList<>();
        Iterator<ArticleItem> translatedIterator = view.article.getItems().iterator();
        while (translatedIterator.hasNext()) {
            ArticleItem translatedItem = translatedIterator.next();
            ArticleItem currentHeader = view.headerItem;
            // A translated item with the header's id yields a new header copy with translated
            // text, which is bound at once; the old header object is left unchanged.
            if (currentHeader != null && translatedItem.id == currentHeader.id) {
                ArticleItem translatedHeader = new ArticleItem(currentHeader);
                translatedHeader.text = translatedItem.text;
                translatedHeader.styledText = translatedItem.styledText;
                view.headerItem = translatedHeader;
                view.bindHeader(view.getImageMaxWidth());
            }
            ArrayList<ArticleItem> originalItems = view.originalItems;
            if (originalItems != null) {
                // Carries the translated text over to the original items with the same role.
                Iterator<ArticleItem> originalIterator = originalItems.iterator();
                while (originalIterator.hasNext()) {
                    ArticleItem originalItem = originalIterator.next();
                    String role = originalItem.getRole();
                    String translatedRole = translatedItem.getRole();
                    // Roles match when both are empty, or when they are equal ignoring case. Each
                    // translated item is copied into every original with its role. For example,
                    // originals title, body, body and translated title, body give three merged
                    // items, with the body text twice.
                    if (TextUtils.isEmpty(role) && TextUtils.isEmpty(translatedRole) || !TextUtils.isEmpty(role) && role.equalsIgnoreCase(translatedRole)) {
                        ArticleItem mergedItem = new ArticleItem(originalItem);
                        mergedItem.text = translatedItem.text;
                        mergedItem.styledText = translatedItem.styledText;
                        mergedItems.add(mergedItem);
                    }
                }
            }
        }
        // When no role matched, items pair by index only if both lists have the same size;
        // otherwise the translated items are used as they are.
        if (mergedItems.isEmpty()) {
            if (view.originalItems == null || view.article.getItems().size() != view.originalItems.size()) {
                mergedItems.addAll(view.article.getItems());
            } else {
                for (int i = 0; i < view.article.getItems().size(); i++) {
                    ArticleItem translatedItem = view.article.getItems().get(i);
                    ArticleItem mergedItem = new ArticleItem(view.originalItems.get(i));
                    mergedItem.copyFrom(translatedItem);
                    mergedItems.add(mergedItem);
                }
            }
        }
        view.article.items = mergedItems;
        view.items = (ArrayList) view.article.getItems();
        // Once originalItems is cleared, a later call takes the translated items as they come,
        // unless originalItems is set again.
        view.originalItems = null;
        view.bindTitle();
        view.bindBody();
        view.contentAdapter.setItems(view.items, view.headerItem, view.displayMode, view.getImageMaxWidth());
        view.refreshLayout();
        ArticleItem headerItem = view.headerItem;
        if (headerItem != null) {
            // The header goes to the front of mergedItems only after the adapter has been given
            // the items.
            mergedItems.add(0, headerItem);
        }
        ((TextView) view.findViewById(R.id.tv_translated_into)).setText(view.getContext().getString(R.string.translated_into, new Locale(request.languageCode).getDisplayLanguage(Locale.getDefault())));
        // Success with TRUE marks the translation as applied in both the adapter and
        // translationStates, keyed by content key and language code.
        Resource.Success success = new Resource.Success<>(Boolean.TRUE, false);
        view.translationAdapter.update(success, view.article);
        view.translationStates.put(new Pair<>(view.article.getContentKey(), request.languageCode), success);
    }

    public TranslationResultHandler(ArticleDetailsView articleDetailsView, TranslationRepository.Request request) {
        this.view = articleDetailsView;
        this.request = request;
    }
}
