/*
 * PopupMenuItem holds a row's look and its ActionDialog.Listener, and SaveMenuItem adds a checked
 * flag. ArticleAction is a listener whose onAction calls perform, which works from the article,
 * page set and ids it was built with. PopupMenuAdapter makes one view per row: a custom layout
 * when layoutRes is set, a CheckBox for a SaveMenuItem, or else a TextView. Clicks on enabled rows
 * go to the row's listener with the row's position.
 */
package menu

import actions.ActionDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import articles.Article
import bookmarks.PageSet

/** One row of the actions popup. */
open class PopupMenuItem() {
    var itemType = 0
    var iconRes = 0
    var title: String? = null
    var layoutRes = 0
    var colorRes = 0
    var enabled = true
    var requiresAccount = false
    var clickListener: ActionDialog.Listener? = null

    constructor(itemType: Int, iconRes: Int, title: String, subtitle: String?, clickListener: ActionDialog.Listener?) : this() {
        this.itemType = itemType
        this.iconRes = iconRes
        this.title = title
        this.clickListener = clickListener
    }

    /**
     * Builds a row of itemType 0 with no subtitle, whose listener is the article action.
     */
    constructor(iconRes: Int, title: String, action: ArticleAction) : this(0, iconRes, title, null, action)
}

/** The Save row, checked while the article is in a collection. */
class SaveMenuItem(title: String, subtitle: String, action: ArticleAction) : PopupMenuItem(0, 0, title, subtitle, action) {
    @JvmField
    var checked = false

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}

/** An item action on an article, a page set and the chosen page indexes. */
abstract class ArticleAction(val article: Article?, val pageSet: PageSet?, val ids: Set<Int>) : ActionDialog.Listener {
    abstract fun perform()

    /**
     * The row position from the adapter is dropped; perform works only from the constructor's
     * fields.
     */
    override fun onAction(which: Int) = perform()
}

/** Shows the items as rows; a click on an enabled row runs its listener. */
class PopupMenuAdapter(private val context: Context, private val items: ArrayList<PopupMenuItem>) : BaseAdapter() {
    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun isEnabled(position: Int) = items[position].enabled

    /**
     * The view is chosen by precedence, so layoutRes wins even for a SaveMenuItem. For example, a
     * SaveMenuItem with layoutRes set inflates that layout, and its checked flag is not shown.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = items[position]
        val view = when {
            item.layoutRes != 0 -> LayoutInflater.from(context).inflate(item.layoutRes, parent, false)
            item is SaveMenuItem -> CheckBox(context).apply { isChecked = item.checked }
            else -> TextView(context)
        }
        // CheckBox is a TextView subclass, so a Save row gets its title and left icon here too. An
        // inflated layout gets them only if its root is a TextView. An iconRes of 0 gives no icon.
        if (view is TextView && item.title != null) {
            view.text = item.title
            view.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0)
        }
        // A colorRes of 0 means the default background is kept.
        if (item.colorRes != 0) view.setBackgroundResource(item.colorRes)
        view.isEnabled = item.enabled
        // enabled is read when the click happens, so a row disabled after binding ignores clicks.
        view.setOnClickListener { if (item.enabled) item.clickListener?.onAction(position) }
        return view
    }
}
