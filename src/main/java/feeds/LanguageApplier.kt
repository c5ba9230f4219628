package feeds

import xj.Article

/** Sets an article's language details before it is shown. */
interface LanguageApplier {
    fun applyTo(article: Article)
}
