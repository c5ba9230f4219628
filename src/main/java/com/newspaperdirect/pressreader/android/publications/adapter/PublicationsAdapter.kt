/*
 * An empty holder class with a nested, empty Filter class.
 */
package com.newspaperdirect.pressreader.android.publications.adapter

class PublicationsAdapter {
    class Filter
}
