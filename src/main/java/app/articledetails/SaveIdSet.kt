/*
 * A mutable integer set that starts with only the given index.
 */
package app.articledetails

import java.util.HashSet

class SaveIdSet(currIndex: Int) : HashSet<Int>() {
    init {
        add(currIndex)
    }
}
