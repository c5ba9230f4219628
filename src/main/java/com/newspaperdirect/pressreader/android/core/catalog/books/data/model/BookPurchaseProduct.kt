/*
 * A data holder for a single float price.
 */
package com.newspaperdirect.pressreader.android.core.catalog.books.data.model

data class BookPurchaseProduct(val price: Float)
