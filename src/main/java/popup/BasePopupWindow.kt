/*
 * An open PopupWindow on the given context, made for subclasses; it adds nothing of its own.
 */
package popup

import android.content.Context
import android.widget.PopupWindow

open class BasePopupWindow(context: Context) : PopupWindow(context)
