package com.newspaperdirect.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The box where a comment is sent. Its handler ends the sending state (200005) and shows a send error (500001). */
class AddCommentView(context: Context) : LinearLayout(context) {
    val progress = ProgressBar(context).also { addView(it) }
    val error = TextView(context).also { addView(it) }

    private val messages = Handler(Looper.getMainLooper()) { message ->
        when (message.what) {
            200005 -> progress.visibility = View.GONE
            500001 -> error.text = (message.obj as Throwable).message
        }
        true
    }

    override fun getHandler(): Handler = messages
}
