/*
 * Fills in text-to-speech language data before articles are read aloud, and can clear article
 * marks.
 */
package feeds

import android.content.Context
import com.newspaperdirect.manilatimes.R
import app.AppContainer
import feedmodel.Article

class TtsLanguageApplier(context: Context) : LanguageApplier {

    /**
     * Comes from a string resource; when that resource is empty, no language is forced.
     */
    val forcedLanguage: String = context.resources.getString(R.string.force_tts_language)
    val keepMarks = AppContainer.get().getConfig().speech.keepMarks
    var clearMarks = false

    override fun applyTo(article: Article) {
        // The forced language is used only for articles with no language of their own, and it sets
        // both language and ttsLanguage.
        if (forcedLanguage.isNotEmpty()) {
            if (article.language.isNullOrEmpty()) {
                article.language = forcedLanguage
                article.ttsLanguage = forcedLanguage
            }
        }

        // Marks are cleared only when this applier asks for it and the speech config doesn't keep
        // them.
        if (clearMarks && !keepMarks) {
            article.marks?.clear()
        }
    }
}
