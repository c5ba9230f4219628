package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.newspaperdirect.manilatimes.R;
import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

import kotlin.Pair;

import common.Resource;
import translation.TranslationRepository;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error path of a translation load. It marks the translation as not applied and reports the error.
 */
public final class ConnectionErrorHandler implements Consumer {
    public final ArticleDetailsView view;
    public final TranslationRepository.Request loadRequest;

    @Override
    public final void accept(Object obj) {
        ArticleDetailsView articleDetailsView = this.view;
        TranslationRepository.Request request = this.loadRequest;
        Throwable th = (Throwable) obj;
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        Objects.requireNonNull(articleDetailsView);
        // Success with FALSE means the original text remains shown.
        Resource.Success success = new Resource.Success<>(Boolean.FALSE, false);
        articleDetailsView.translationAdapter.update(success, articleDetailsView.article);
        // Cached under the article's content key and language code.
        articleDetailsView.translationStates.put(new Pair<>(articleDetailsView.article.getContentKey(), request.languageCode), success);
        // The dialog shows the connection error title with the throwable's message.
        articleDetailsView.getUserNotification().createErrorDialog(articleDetailsView.getContext(), articleDetailsView.getContext().getResources().getString(R.string.error_connection), th.getMessage()).show();
    }

    public ConnectionErrorHandler(ArticleDetailsView articleDetailsView, TranslationRepository.Request request) {
        this.view = articleDetailsView;
        this.loadRequest = request;
    }
}
