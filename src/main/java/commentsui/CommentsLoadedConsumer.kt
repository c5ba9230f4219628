/*
 * Rx consumer that hands a loaded comment list to the thread view, along with the comment to
 * focus, which may be null.
 */
package commentsui

import bookmarks.Comment
import com.newspaperdirect.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import io.reactivex.rxjava3.functions.Consumer

class CommentsLoadedConsumer(private val view: CommentsThreadView, private val focus: Comment?) : Consumer<List<Comment>> {
    override fun accept(comments: List<Comment>) = view.showComments(comments, focus)
}
