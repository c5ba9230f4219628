package app

/** The app's configuration: the main feed, speech, interests and search settings. */
class AppConfig {
    enum class FeedType { None, Home }

    class FeedSettings {
        var type = FeedType.Home
        var collectionId = ""
        var collectionName = ""
        var profileId = ""
    }

    class Speech(var keepMarks: Boolean = false)
    class Interests(var isVisible: Boolean = true)
    class Search(var articlesHidden: Boolean = false)

    val feedSettings = FeedSettings()
    val speech = Speech()
    val interests = Interests()
    val search = Search()
}
