package com.newspaperdirect.pressreader.android.reading.nativeflow.model

/** A user's article collection (read later, bookmarks, ...). */
class Collection {
    var id: String? = null
    var name: String? = null
    var type: Int = 0
}
