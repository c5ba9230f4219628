/*
 * Error handler for an article translation request: it marks the translation as not applied and
 * shows the user a connection error.
 */
package app.articledetails;

import com.newspaperdirect.manilatimes.R;
import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

import kotlin.Pair;

import common.Resource;
import translation.TranslationRepository;
import io.reactivex.rxjava3.functions.Consumer;

public final class ConnectionErrorHandler implements Consumer<Throwable> {
    public final ArticleDetailsView view;
    public final TranslationRepository.Request request;

    @Override
    public final void accept(Throwable error) {
        Objects.requireNonNull(view);
        // Success with FALSE is recorded in translationAdapter and in translationStates, keyed by
        // the article's content key and the request's language code, so both hold the same
        // outcome. The dialog's message is the throwable's message.
        Resource.Success success = new Resource.Success<>(Boolean.FALSE, false);
        view.translationAdapter.update(success, view.article);
        view.translationStates.put(new Pair<>(view.article.getContentKey(), request.languageCode), success);
        view.getUserNotification().createErrorDialog(view.getContext(), view.getContext().getResources().getString(R.string.error_connection), error.getMessage()).show();
    }

    public ConnectionErrorHandler(ArticleDetailsView articleDetailsView, TranslationRepository.Request request) {
        this.view = articleDetailsView;
        this.request = request;
    }
}
