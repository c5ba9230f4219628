package com.newspaperdirect.pressreader.android.publications.model

import com.newspaperdirect.pressreader.android.core.catalog.CatalogItem

/** An entry of the publication hub. */
sealed class HubItem {
    class Newspaper(val catalogItem: CatalogItem) : HubItem()
}
