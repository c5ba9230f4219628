package articles

/** Receives articles picked by their ident. */
interface ArticleListener {
    fun addArticleByIdent(ident: String)
}
