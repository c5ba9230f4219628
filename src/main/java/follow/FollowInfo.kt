package follow

/** Whether the user follows the item with this id. */
class FollowInfo(@JvmField val id: String, @JvmField var following: Boolean)
