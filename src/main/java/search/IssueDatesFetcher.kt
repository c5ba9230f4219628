/*
 * Fetches the issue dates of one publication as a Callable, so the blocking request can run away
 * from the caller's thread. It builds an XML argument string from the CID, an optional end date
 * and an optional limit, then runs a get-issue-dates ServiceCommand. Listeners that share a
 * ParseHolder put the parsed date elements into a local list. That list is sorted, and entries
 * later than the end date are removed before it is returned.
 */
package search

import android.sax.Element
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.catalog.IssueDateInfo
import common.ParseHolder
import service.IssueDateComparator
import service.IssueDateStartListener
import service.IssueDateTextListener
import service.ServiceCommand
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class IssueDatesFetcher(
    val cids: List<String>,
    val key: Pair<Service, *>,
    val useLimit: Boolean,
    val viewModel: MultipleIssueDatesFetcherOwner,
    val endDate: Ref.ObjectRef<Date?>
) : Callable<List<IssueDateInfo>> {
    override fun call(): List<IssueDateInfo> {
        // Only the first CID is sent and any others are not used. An empty list throws
        // NoSuchElementException.
        val cid = cids.first()
        val service = key.first
        // The limit becomes a string here and is parsed back below. When useLimit is false, or the
        // limit is zero or negative, no limit element is sent.
        val limit = (if (useLimit) viewModel.limit else 0).toString()
        val date = endDate.element

        val argsBuffer =
            StringBuilder().append("<CID>").append(cid).append("</CID>")
        if (date != null) {
            // Locale.US keeps the yyyy-MM-dd digits independent of the device locale.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val dateStr: String = dateFormat.format(date)
            argsBuffer.append("<end-date>").append(dateStr).append("</end-date>")
        }
        argsBuffer.append("<format>simple</format>")
        if (limit.toInt() > 0)
            argsBuffer.append("<limit>").append(limit).append("</limit>")

        var result: MutableList<IssueDateInfo> = ArrayList()

        val holder = ParseHolder<Any?>()
        val command = ServiceCommand("get-issue-dates", false)
        command.arguments = argsBuffer.toString()
        val dateElement: Element = command.rootElement.getChild("date")

        // Both listeners share holder, and the start listener is given result, so entries reach
        // result while execute parses the response. They must be attached before execute runs.
        dateElement.setStartElementListener(IssueDateStartListener(holder, result))
        dateElement.setEndTextElementListener(IssueDateTextListener(holder))

        command.execute(service, null)

        Collections.sort(result, IssueDateComparator.INSTANCE)

        // Drop issues published after the end date
        if (date != null) {
            val filtered = ArrayList<IssueDateInfo>()
            for (item in result) {
                // An issue dated exactly on the end date is kept; only strictly later issues are
                // dropped.
                if (!item.date.after(date)) {
                    filtered.add(item)
                }
            }
            result = filtered
        }

        return result
    }
}
