/*
 * Each translation call appends one string, such as "translation c1 d1 en>fr", to tracked and logs
 * the same text.
 */
package analytics

import logging.AppLog

/** Records the app's usage events. */
class Analytics {
    val tracked = ArrayList<String>()

    fun trackTranslation(cid: String, issueDate: String, toIso: String?, fromIso: String) {
        tracked.add("translation $cid $issueDate $fromIso>$toIso")
        AppLog.LOGGER.debug("translation %s %s %s>%s", cid, issueDate, fromIso, toIso)
    }
}
