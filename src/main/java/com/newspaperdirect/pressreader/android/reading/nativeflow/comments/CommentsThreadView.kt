/*
 * Builds a comment thread from an editor, a repository and the thread view that lays them out. The
 * editor passes its typed text to a callback, and editorCallback forwards such text to send. The
 * repository loads and posts comments as backend GET requests for the article. Sending requires a
 * signed-in user, posts the text with any attached image, and then redraws the list from the
 * answer and empties the editor; a failure shows as text. The Listener handles the login prompt,
 * opening the article and closing.
 */
package com.newspaperdirect.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import articles.Article
import bookmarks.Comment
import com.google.gson.JsonElement
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import readingtools.UserState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single

open class BaseCommentsThreadView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val editor = CommentEditor(context)

    companion object {
        // A single value shared by every thread view, which Java reaches as a static field.
        @JvmField
        var displayMode = 0
    }
}

/** Where a comment is written; it may carry an attached image. */
class CommentEditor(context: Context) : LinearLayout(context) {
    val input = EditText(context).also { addView(it) }
    /**
     * The image set when Send is tapped goes out with the text, and send clears it after a
     * success.
     */
    var image: Uri? = null
    var callback: ((String) -> Unit)? = null

    init {
        addView(Button(context).apply {
            setText(R.string.comments_send)
            // Sends the text as typed, even an empty string; with no callback set, a tap does
            // nothing.
            setOnClickListener { callback?.invoke(input.text.toString()) }
        })
    }

    fun attachImage(uri: Uri?) {
        image = uri
    }
}

/** The article's comments on the backend. */
class CommentsRepository {
    /**
     * Both public methods end in the same request, with the article id added, and expect a JSON
     * array of comments back.
     */
    fun loadComments(service: Service?, article: Article?): Single<List<Comment>> = comments(ServiceRequest(service, "comments"), article)

    fun postComment(service: Service?, article: Article?, text: String, image: Uri?): Single<List<Comment>> {
        val request = ServiceRequest(service, "comments/add")
        request.addParam("text", text)
        // A null image adds no parameter; otherwise the uri goes in its string form.
        request.addParam("image", image?.toString())
        return comments(request, article)
    }

    private fun comments(request: ServiceRequest, article: Article?): Single<List<Comment>> {
        // A null article sends no article parameter at all.
        request.addParam("article", article?.getId())
        // asResult runs the request on the io scheduler. A 2xx answer that is not a JSON array
        // makes asJsonArray throw and fails the Single.
        return request.asResult().map { answer: JsonElement -> answer.asJsonArray.map { Comment(it.asJsonObject) } }
    }
}

/** An article's comment thread: the article's title (opens it), the comments, a close button and the editor. */
class CommentsThreadView(context: Context, attrs: AttributeSet?) : BaseCommentsThreadView(context, attrs) {
    var service: Service? = null
    var article: Article? = null
    val disposables = CompositeDisposable()
    val repository = CommentsRepository()
    val editorCallback: (String) -> Unit = { send(it) }
    val comments = LinearLayout(context).apply { orientation = VERTICAL }
    val error = TextView(context)
    private val header = TextView(context)
    private var listener: Listener? = null

    init {
        orientation = VERTICAL
        // Tapping the title does nothing until both an article and a listener are set.
        header.setOnClickListener { article?.let { listener?.onOpenArticle(it) } }
        // Views are added in on-screen order: title, close button, comments, error, editor.
        addView(header)
        addView(Button(context).apply {
            setText(R.string.comments_close)
            setOnClickListener { listener?.dismiss() }
        })
        addView(comments)
        addView(error)
        addView(editor)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Lists the comments; the one to focus on is selected. */
    fun showComments(list: List<Comment>, focus: Comment?) {
        // The header is refreshed on every redraw, so it follows a changed article.
        header.text = article?.getTitle()
        // A redraw also clears any earlier error.
        error.text = null
        comments.removeAllViews()
        for (comment in list) {
            comments.addView(TextView(context).apply {
                text = "${comment.author}: ${comment.text}"
                // Matched by id, so a different instance of the same comment is still selected.
                isSelected = comment.id == focus?.id
            })
        }
    }

    fun showError(failure: Throwable) {
        error.text = failure.message
    }

    private fun send(text: String) {
        // A user who is not signed in gets onLoginRequired, and nothing is posted.
        if (!UserState.isAuthenticated(service)) {
            listener?.onLoginRequired()
            return
        }
        disposables.add(repository.postComment(service, article, text, editor.image).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showComments(it, null); editor.input.text.clear(); editor.attachImage(null) }, { showError(it) }))
    }

    /**
     * Every callback does nothing by default, so a listener overrides only what it needs.
     */
    abstract class Listener {
        open fun onLoginRequired() {}
        open fun onOpenArticle(article: Article) {}
        open fun dismiss() {}
    }
}
