package feeds

import feedmodel.Article

/** Sets an article's language details before it is shown. */
interface LanguageApplier {
    fun applyTo(article: Article)
}
