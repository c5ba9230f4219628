package models

/** An article as a list row knows it. */
class ArticleModel(val ident: String)
