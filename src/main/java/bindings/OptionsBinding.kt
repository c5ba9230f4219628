package bindings

import android.content.Context
import android.widget.TextView

/** The views of the options screen: a content part whose title row shows the chosen option. */
class OptionsBinding(context: Context) {
    val content = Content(context)

    class Content(context: Context) {
        val titleRow = TitleRow(context)
    }

    class TitleRow(context: Context) : TextView(context) {
        fun setDescription(description: String) {
            text = description
        }
    }
}
