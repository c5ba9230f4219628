/*
 * Lets one Consumer class serve several subscriptions, with the kind fixed at construction
 * choosing how each value is handled.
 */
package app.library

import android.os.Message

import com.newspaperdirect.pressreader.android.reading.nativeflow.comments.AddCommentView

import logging.AppLog
import io.reactivex.rxjava3.functions.Consumer

class CommentErrorConsumer(private val view: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        // Kinds 0 to 2 pass value on; any other kind expects an AddCommentView and a Throwable.
        when(kind) {
            1 -> (view as Function1<Any?, Any?>).invoke(value)
            0 -> (view as Function1<Any?, Any?>).invoke(value)
            2 -> (view as Function1<Any?, Any?>).invoke(value)
            else -> {
                (view as AddCommentView).run {
                    // A value that is not a Throwable makes this cast throw ClassCastException
                    // before anything is logged.
                    val throwable = value as Throwable
                    AppLog.error(throwable)
                    handler.apply { sendEmptyMessage(200005) }
                    // Sent after the empty message, so the handler gets the two messages in that
                    // order; the throwable travels as the message object.
                    val msg = Message().apply {
                        what = 500001
                        obj = throwable
                    }
                    handler.sendMessage(msg)
                }
            }
        }
    }
}
