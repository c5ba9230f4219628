package translation

import articles.ViewMode
import java.util.Locale

class TranslationManager {
    var enabled = false
    /** The language articles are translated into; null: none chosen. */
    var targetIso: String? = null

    fun isEnabled(): Boolean = enabled

    /** The chosen target language, unless it is the article's own language. */
    fun getTargetLanguage(sourceIso: String, mode: ViewMode): Translations.Language? =
        targetIso?.takeIf { it != sourceIso }?.let { Translations.Language(it, Locale(it).displayName, null) }
}
