/*
 * Kotlin callback that posts an ArticleUpdatedEvent for its article on the app event bus each time
 * it is invoked; it returns null because Function0 needs a value.
 */
package app.articledetails;

import kotlin.jvm.functions.Function0;

import bus.AppEventBus;
import events.ArticleUpdatedEvent;
import articles.Article;

public final class PostArticleEventAction implements Function0 {
    public final Article article;

    @Override
    public final Object invoke() {
        AppEventBus.INSTANCE.post(new ArticleUpdatedEvent(article));
        return null;
    }

    public PostArticleEventAction(Article article) {
        this.article = article;
    }
}
