/*
 * One shared yyyy-MM-dd formatter in US locale, published as a static field for Java callers.
 */
package utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormats {
    @JvmField
    val DEFAULT_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
}
