/*
 * Reads screen facts. Density and the tablet check (smallest width of at least 600 dp) use the
 * app's context; screenSize uses the given context and is in pixels.
 */
package com.newspaperdirect.pressreader.android.newspaperview

import android.content.Context
import android.graphics.Point
import app.AppContainer

object ScreenInfo {
    val density: Float get() = AppContainer.get().context.resources.displayMetrics.density

    fun isTablet() = AppContainer.get().context.resources.configuration.smallestScreenWidthDp >= 600

    fun screenSize(context: Context): Point = context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
}
