package events

import articles.Article
import follow.FollowInfo

/** Posted when someone signs in. */
class AuthorizationEvent

class ArticleUpdatedEvent(val article: Article)

class FollowStateChangedEvent(@JvmField val id: String, @JvmField val state: FollowInfo)
