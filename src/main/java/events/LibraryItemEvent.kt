/*
 * Event that pairs a library item with what happened to it.
 */
package events

import storage.LibraryItem

class LibraryItemEvent(val item: LibraryItem, val type: Type) {
    enum class Type { SAMPLE_REMOVED }
}
