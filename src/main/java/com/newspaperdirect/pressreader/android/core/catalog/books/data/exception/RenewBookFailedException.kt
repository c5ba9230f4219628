/*
 * An exception type that carries no message or cause.
 */
package com.newspaperdirect.pressreader.android.core.catalog.books.data.exception

class RenewBookFailedException : Exception()
