package app.articledetails

import android.content.res.Resources
import android.widget.BaseAdapter
import android.widget.ListView
import articles.Article
import bookmarks.PageSet
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import logging.AppLog
import menu.PopupMenuItem
import menu.SaveMenuItem

/** The screen that opens an actions popup. */
interface PopupOwner

/** After the collections load: the article takes its collections and the Save row shows whether it is in one. */
class CollectionsLoadedAction(
    private val popup: ArticleActionsPopup,
    private val article: Article,
    private val menuItems: ArrayList<PopupMenuItem>,
    res: Resources,
) : Action {
    override fun run() {
        article.setCollections(popup.collectionItems)
        menuItems.filterIsInstance<SaveMenuItem>().forEach { it.setChecked(article.isInCollection()) }
        ((popup.contentView as? ListView)?.adapter as? BaseAdapter)?.notifyDataSetChanged()
    }
}

/** A new page set from the chosen pages goes to the save dialog. */
class CreatePageSetCallback(private val popup: ArticleActionsPopup) {
    fun onCreatePageSet(ids: Set<Int>, pageSet: PageSet?) {
        popup.dismiss()
        popup.showSaveDialog(null, ids, pageSet)
    }
}

/** The social data is kept by the peek before it; nothing more to do. */
class SocialSuccessHandler private constructor() : Consumer<Any> {
    override fun accept(value: Any) {}

    companion object {
        @JvmField
        val INSTANCE = SocialSuccessHandler()
    }
}

class SocialErrorHandler private constructor() : Consumer<Throwable> {
    override fun accept(error: Throwable) = AppLog.error(error)

    companion object {
        @JvmField
        val INSTANCE = SocialErrorHandler()
    }
}

class FollowErrorConsumer private constructor() : Consumer<Throwable> {
    override fun accept(error: Throwable) = AppLog.error(error)

    companion object {
        @JvmField
        val INSTANCE = FollowErrorConsumer()
    }
}
