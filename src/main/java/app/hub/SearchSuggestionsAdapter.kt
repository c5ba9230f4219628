/*
 * Shows search suggestions in a RecyclerView with two row layouts: section headers for Title
 * subclasses and clickable query rows for Item subclasses. The constructor submits the given list
 * once. Later changes go through ListAdapter's submitList and are diffed by the companion
 * callback. Header rows set up or hide a clear button, and clicks go to the optional listener.
 */
package app.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.newspaperdirect.manilatimes.R
import logging.LogMessage
import suggestions.SearchSuggestion
import timber.log.Timber

class SearchSuggestionsAdapter(
    private val items: List<SearchSuggestion>
) : ListAdapter<SearchSuggestion, SearchSuggestionsAdapter.SuggestionViewHolder>(diffCallback) {

    interface SuggestionListener {
        fun onSuggestionClicked(query: String, isFromHistory: Boolean)
        fun onClearClicked()
    }

    /**
     * Read inside the click lambdas when the click happens, so a listener assigned after binding
     * still receives clicks.
     */
    var listener: SuggestionListener? = null

    init {
        submitList(items)
    }

    /**
     * The ordinal returned here is what onCreateViewHolder compares to pick the title or item
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is SearchSuggestion.Title) {
            ItemType.Title.ordinal
        } else {
            ItemType.Item.ordinal
        }
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is SearchSuggestion.Item -> {
                holder.titleView.text = item.item
                holder.itemView.setOnClickListener {
                    // isFromHistory is true only when the Item is a HistoryItem.
                    listener?.onSuggestionClicked(item.item, item is SearchSuggestion.HistoryItem)
                }
            }
            is SearchSuggestion.HistoryTitle -> {
                holder.titleView.text = holder.itemView.context.resources.getString(R.string.history)
                // Every header kind sets the clear button's visibility because holders are
                // recycled; otherwise a history header's visible button could reappear on another
                // header.
                holder.clearButton?.visibility = View.VISIBLE
                holder.clearButton?.setOnClickListener {
                    listener?.onClearClicked()
                }
            }
            is SearchSuggestion.TrendingTitle -> {
                holder.titleView.text = holder.itemView.context.resources.getString(R.string.search_trending_title)
                holder.clearButton?.visibility = View.GONE
            }
            is SearchSuggestion.SuggestionsTitle -> {
                holder.titleView.text = holder.itemView.context.resources.getString(R.string.suggestions)
                holder.clearButton?.visibility = View.GONE
            }
            else -> {
                // Unknown subclasses are only logged as a warning naming their class, and the
                // holder is not bound.
                val log = Timber.Forest
                log.w(LogMessage.start(log, "SearchSuggestionsAdapter", "Unknown item ").append(item::class).toString())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == ItemType.Title.ordinal) R.layout.search_suggestion_title else R.layout.search_suggestion_item,
            parent,
            false
        )
        return SuggestionViewHolder(view)
    }

    inner class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title)
        /**
         * Nullable because findViewById returns null when the inflated layout has no clear_button.
         */
        val clearButton: View? = view.findViewById(R.id.clear_button)
    }

    enum class ItemType {
        Item,
        Title
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SearchSuggestion>() {
            override fun areItemsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion): Boolean {
                // Titles of the same class always count as the same row, while items must match in
                // both class and text. For example, two HistoryItem entries with the text "news"
                // match, but an Item of another class with the text "news" does not.
                return oldItem::class == newItem::class &&
                        (newItem is SearchSuggestion.Title || (newItem is SearchSuggestion.Item && oldItem is SearchSuggestion.Item && newItem.item == oldItem.item))
            }

            override fun areContentsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion): Boolean {
                // Change detection reaches only as far as SearchSuggestion's equals.
                return oldItem == newItem
            }
        }
    }
}
