/*
 * Handles a view click by casting target and item according to the type. Type 0 forwards a
 * suggestion Item to the adapter's listener, and any other type adds an ArticleModel by its ident.
 * Casts that do not fit the type throw ClassCastException.
 */
package app.hub

import android.view.View
import articles.ArticleListener
import models.ArticleModel
import suggestions.SearchSuggestion

class SwitchClickListener(
        private val target: Any,
        private val item: Any,
        private val type: Int)  : View.OnClickListener {

    // type 0 handles a search suggestion click, any other type an article click
    override fun onClick(view: View) {
        when(type) {
            0 -> {
                with(target as SearchSuggestionsAdapter) {
                    val suggestion = item as SearchSuggestion
                    // A Title suggestion fails the cast to Item here, so type 0 suits only item
                    // rows.
                    listener?.onSuggestionClicked((suggestion as SearchSuggestion.Item).item, suggestion is SearchSuggestion.HistoryItem)
                }
            }
          else -> {
            with (target as ArticleListener) {
                val article = item as ArticleModel
                addArticleByIdent(article.ident)
            }
          }
        }
    }
}
