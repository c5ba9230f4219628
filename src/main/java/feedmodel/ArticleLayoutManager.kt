package feedmodel

/** Picks how an article cell is laid out in a feed: with its image or as text only. */
class ArticleLayoutManager {
    class Layout(withImage: Boolean)

    fun createLayout(article: Article): Layout = Layout(article.json.has("ImageId"))
}
