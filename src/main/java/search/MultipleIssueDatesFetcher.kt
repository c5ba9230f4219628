/*
 * Fetches issue dates for several publications in one get-multiple-issue-dates request, run as a
 * Callable. It joins every CID with commas and always adds the skip offset. The end date and page
 * size are added only when a positive limit applies. Listeners that share a ParseHolder fill a
 * list, which is sorted and returned. Unlike the single-publication fetcher, nothing is filtered
 * by end date after parsing.
 */
package search

import android.sax.Element
import android.text.TextUtils
import com.newspaperdirect.pressreader.android.core.Service
import common.ParseHolder
import service.MultipleIssueDateComparator
import service.MultipleIssueDateStartListener
import service.MultipleIssueDateTextListener
import service.ServiceCommand
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class MultipleIssueDatesFetcher(
    val cids: List<String>,
    val endDate: Ref.ObjectRef<Date?>,
    val useLimit: Boolean,
    val viewModel: MultipleIssueDatesFetcherOwner,
    val skip: Int,
    val key: Pair<Service, *>
) : Callable<List<Any?>> {
    override fun call(): List<Any?> {
        val date = endDate.element
        val limit = if (useLimit) viewModel.limit else 0
        val service: Service = key.first

        var cidCommand: StringBuilder = StringBuilder("<CIDs>")
            .append(TextUtils.join(",", cids)).append("</CIDs>")
        // The end date is sent only together with a page size. With useLimit false or a zero limit
        // it is left out even when it is set.
        if (limit > 0) {
            if (date != null) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val dateStr: String = dateFormat.format(date)
                cidCommand = cidCommand.append("<end-date>").append(dateStr).append("</end-date>")
            }
            cidCommand = cidCommand.append("<page-size>").append(limit).append("</page-size>")
        }

        cidCommand = cidCommand.append("<skip>").append(skip).append("</skip>")

        val list = ArrayList<Any?>()
        val holder = ParseHolder<Any?>()

        val command = ServiceCommand("get-multiple-issue-dates", false)
        command.arguments = cidCommand.toString()
        val dateElement: Element = command.rootElement.getChild("date")
        dateElement.setStartElementListener(MultipleIssueDateStartListener(holder, list))
        dateElement.setEndTextElementListener(MultipleIssueDateTextListener(holder))
        command.execute(service, null)
        Collections.sort(list, MultipleIssueDateComparator.INSTANCE)

        return list
    }
}
