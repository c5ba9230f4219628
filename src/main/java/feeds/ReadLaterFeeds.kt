/*
 * Builds the read-later feed for the active user: a collection with a fixed id, name and type 1,
 * wrapped in a CachedFeed keyed by the user's profile id. Its TTS applier is set to clear article
 * marks.
 */
package feeds

import com.newspaperdirect.pressreader.android.reading.nativeflow.model.Collection
import app.AppContainer
import services.ActiveService

class ReadLaterFeeds {
    companion object {
        fun create(): BaseFeed {
            val service = ActiveService.get()
            val userInfo = ActiveService.get()?.userInfo
            val userId = userInfo?.profileId
            val ttsLanguageApplier = TtsLanguageApplier(AppContainer.get().context)
            // Marks are cleared only when the speech config doesn't ask to keep them; see
            // TtsLanguageApplier.
            ttsLanguageApplier.clearMarks = true

            val collection = Collection()
            collection.id = "readlater"
            collection.name = "Read later"
            collection.type = 1
            val feed = ReadLaterFeed(service, userId, collection)
            // With no signed-in user, userId is null and the key becomes "collection_null".
            return CachedFeed(feed, "collection_$userId").apply { setLanguageApplier(ttsLanguageApplier) }
        }
    }
}
