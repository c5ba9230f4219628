package articles

/** How an article is shown. */
enum class ViewMode { TEXT_VIEW }
