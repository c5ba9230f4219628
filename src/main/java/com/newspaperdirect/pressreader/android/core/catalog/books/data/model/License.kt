/*
 * A licence's terms, whose expiration date may be null.
 */
package com.newspaperdirect.pressreader.android.core.catalog.books.data.model

import java.util.Date

data class License(val terms: Terms) {
    data class Terms(val expirationDate: Date?)
}
