/*
 * Chooses the app's main feed from the configured feed settings and keeps it in the companion's
 * feed property. The checks run in order and the first match wins: a feed type of None gives a
 * StandardFeed, a non-empty collectionId gives a cached CollectionFeed, a non-empty profileId
 * gives a ProfileFeed, and anything else gives a cached HomeFeed. Whichever feed is picked then
 * gets a TTS language applier.
 */
package feeds

import com.newspaperdirect.pressreader.android.reading.nativeflow.model.Collection
import app.AppConfig
import app.AppContainer
import services.ActiveService

class FeedProvider {
    companion object {
        /**
         * Set when the companion is first used; each later create() call replaces it.
         */
        var feed: BaseFeed = create()

        fun create(): BaseFeed {
            val service = ActiveService.get()
            val settings = AppContainer.get().getConfig()
            val ttsLanguageApplier = TtsLanguageApplier(AppContainer.get().context)
            when {
                // The None type comes first, so a configured collection or profile is ignored
                // whenever the type is None.
                settings.feedSettings.type == AppConfig.FeedType.None -> {
                    if (service != null) {
                        feed = StandardFeed(service)
                    }
                }
                settings.feedSettings.collectionId.isNotEmpty() -> {
                    val feedSettings = settings.feedSettings
                    val profileId = feedSettings.profileId
                    val collectionId = feedSettings.collectionId
                    val collectionName = feedSettings.collectionName

                    val collection = Collection()
                    collection.id = collectionId
                    collection.name = collectionName
                    val collectionFeed = CollectionFeed(service, profileId, collection)
                    // The cache key holds the collection id; for example, collection "abc" gives
                    // "collectionz_abc".
                    val cacheKey = "collectionz_" + settings.feedSettings.collectionId
                    feed = CachedFeed(collectionFeed, cacheKey)
                }
                settings.feedSettings.profileId.isNotEmpty() -> {
                    val profileFeed = settings.feedSettings.profileId.let {
                        ProfileQuery(it, null)
                    }.let { ProfileFeed(service, it) }
                    feed = profileFeed
                }
                else -> {
                    val homeFeed = HomeFeed(service)
                    // With no active service, the key ends in "null", because the template prints
                    // a null id as that text.
                    val cacheKey = "homefeed_${service?.id}"
                    feed = CachedFeed(homeFeed, cacheKey)
                }
            }
            feed.setLanguageApplier(ttsLanguageApplier)
            return feed
        }
    }
}
