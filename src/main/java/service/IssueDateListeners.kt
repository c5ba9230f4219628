/*
 * SAX listeners build lists of issue dates from a command's XML answer, and comparators sort them
 * newest first. Each start listener creates an entry with no date, appends it to the list and
 * stores it in the shared ParseHolder. The matching text listener then reads the holder and sets
 * that entry's date from the element text. So one element's start and end must reach the pair in
 * that order, with no other start resetting the holder in between. The "multiple" variants do the
 * same over (cid, IssueDateInfo) pairs.
 */
package service

import android.sax.EndTextElementListener
import android.sax.StartElementListener
import com.newspaperdirect.pressreader.android.core.catalog.IssueDateInfo
import common.ParseHolder
import org.xml.sax.Attributes
import java.text.SimpleDateFormat
import java.util.Locale

// Answers of get-issue-dates / get-multiple-issue-dates: <result><date cid="...">yyyy-MM-dd</date>...</result>.
// A <date> start adds an entry whose date its text then fills in.

private fun parseIssueDate(text: String) = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text.trim())

class IssueDateStartListener(val holder: ParseHolder<Any?>, val result: MutableList<IssueDateInfo>) : StartElementListener {
    override fun start(attributes: Attributes?) {
        holder.value = IssueDateInfo(null).also { result.add(it) }
    }
}

class IssueDateTextListener(val holder: ParseHolder<Any?>) : EndTextElementListener {
    override fun end(body: String) {
        (holder.value as IssueDateInfo).date = parseIssueDate(body)
    }
}

/** Entries are (cid, IssueDateInfo) pairs. */
class MultipleIssueDateStartListener(val holder: ParseHolder<Any?>, val list: ArrayList<Any?>) : StartElementListener {
    override fun start(attributes: Attributes?) {
        // Null attributes or a missing cid attribute give a null first component.
        holder.value = Pair(attributes?.getValue("cid"), IssueDateInfo(null)).also { list.add(it) }
    }
}

class MultipleIssueDateTextListener(val holder: ParseHolder<Any?>) : EndTextElementListener {
    override fun end(body: String) {
        (holder.value as Pair<*, *>).let { (it.second as IssueDateInfo).date = parseIssueDate(body) }
    }
}

/** Newest date first. */
class IssueDateComparator : Comparator<IssueDateInfo> {
    /**
     * Comparing b to a reverses the natural order, so later dates sort first.
     */
    override fun compare(a: IssueDateInfo, b: IssueDateInfo) = b.date.compareTo(a.date)

    companion object {
        @JvmField
        val INSTANCE = IssueDateComparator()
    }
}

/** Newest date first, over (cid, IssueDateInfo) pairs. */
class MultipleIssueDateComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) =
        IssueDateComparator.INSTANCE.compare((a as Pair<*, *>).second as IssueDateInfo, (b as Pair<*, *>).second as IssueDateInfo)

    companion object {
        @JvmField
        val INSTANCE = MultipleIssueDateComparator()
    }
}
