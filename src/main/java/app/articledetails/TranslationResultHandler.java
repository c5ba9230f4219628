package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.newspaperdirect.manilatimes.R;
import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import kotlin.Pair;

import common.Resource;
import articles.Article;
import model.ArticleItem;
import translation.TranslationRepository;
import utils.DateFormats;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Applies a translated article to the view, merging translated text into the original items.
 */
public final class TranslationResultHandler implements Consumer {
    public final ArticleDetailsView view;
    public final TranslationRepository.Request request;

    @Override
    public final void accept(Object obj) {
        ArticleDetailsView articleDetailsView = this.view;
        TranslationRepository.Request request = this.request;
        Article article = (Article) obj;
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        // Keeps the current source info, since the translated article replaces the view's article.
        article.sourceInfo = articleDetailsView.article.sourceInfo;
        articleDetailsView.article = article;
        ArrayList arrayList = new ArrayList();
        Iterator it = ((ArrayList) articleDetailsView.article.getItems()).iterator();
        while (it.hasNext()) {
            ArticleItem articleItem = (ArticleItem) it.next();
            ArticleItem currentHeader = articleDetailsView.headerItem;
            // The header matches by id. A copy gets the translated text and is rebound, so the
            // original header object is left unchanged.
            if (currentHeader != null && articleItem.id == currentHeader.id) {
                ArticleItem translatedHeader = new ArticleItem(currentHeader);
                translatedHeader.text = articleItem.text;
                translatedHeader.styledText = articleItem.styledText;
                articleDetailsView.headerItem = translatedHeader;
                articleDetailsView.bindHeader(articleDetailsView.getImageMaxWidth());
            }
            ArrayList originalItems = articleDetailsView.originalItems;
            if (originalItems != null) {
                // Carries the translated text over to the original items with the same role.
                Iterator it2 = originalItems.iterator();
                while (it2.hasNext()) {
                    ArticleItem originalItem = (ArticleItem) it2.next();
                    String role = originalItem.getRole();
                    String translatedRole = articleItem.getRole();
                    SimpleDateFormat simpleDateFormat = DateFormats.DEFAULT_FORMAT;
                    // Roles match when both are empty or equal ignoring case. One translated item
                    // can match several originals and adds a copy for each. Translated "body"
                    // against originals "Body" and "body" adds two items.
                    if (TextUtils.isEmpty(role) && TextUtils.isEmpty(translatedRole) || !TextUtils.isEmpty(role) && role.equalsIgnoreCase(translatedRole)) {
                        ArticleItem mergedItem = new ArticleItem(originalItem);
                        mergedItem.text = articleItem.text;
                        mergedItem.styledText = articleItem.styledText;
                        arrayList.add(mergedItem);
                    }
                }
            }
        }
        // When no role matched, the translated items are used as they are if there are no
        // originals or the counts differ. Otherwise items are merged by position.
        if (arrayList.isEmpty()) {
            if (articleDetailsView.originalItems == null || ((ArrayList) articleDetailsView.article.getItems()).size() != articleDetailsView.originalItems.size()) {
                arrayList.addAll(articleDetailsView.article.getItems());
            } else {
                for (int i = 0; i < ((ArrayList) articleDetailsView.article.getItems()).size(); i++) {
                    ArticleItem translatedItem = (ArticleItem) ((ArrayList) articleDetailsView.article.getItems()).get(i);
                    ArticleItem mergedItem = new ArticleItem((ArticleItem) articleDetailsView.originalItems.get(i));
                    mergedItem.copyFrom(translatedItem);
                    arrayList.add(mergedItem);
                }
            }
        }
        Article translatedArticle = articleDetailsView.article;
        translatedArticle.items = arrayList;
        articleDetailsView.items = (ArrayList) translatedArticle.getItems();
        // Cleared so a later result is not merged against these originals.
        articleDetailsView.originalItems = null;
        articleDetailsView.bindTitle();
        articleDetailsView.bindBody();
        articleDetailsView.contentAdapter.setItems(articleDetailsView.items, articleDetailsView.headerItem, articleDetailsView.displayMode, articleDetailsView.getImageMaxWidth());
        articleDetailsView.refreshLayout();
        ArticleItem headerItem = articleDetailsView.headerItem;
        if (headerItem != null) {
            arrayList.add(0, headerItem);
        }
        ((TextView) articleDetailsView.findViewById(R.id.tv_translated_into)).setText(articleDetailsView.getContext().getString(R.string.translated_into, new Locale(request.languageCode).getDisplayLanguage(Locale.getDefault())));
        // Success with TRUE marks the translation as applied, cached under content key and
        // language code.
        Resource.Success success = new Resource.Success<>(Boolean.TRUE, false);
        articleDetailsView.translationAdapter.update(success, articleDetailsView.article);
        articleDetailsView.translationStates.put(new Pair<>(articleDetailsView.article.getContentKey(), request.languageCode), success);
    }

    public TranslationResultHandler(ArticleDetailsView articleDetailsView, TranslationRepository.Request request) {
        this.view = articleDetailsView;
        this.request = request;
    }
}
