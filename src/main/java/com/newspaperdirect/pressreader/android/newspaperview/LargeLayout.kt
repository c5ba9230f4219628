package com.newspaperdirect.pressreader.android.newspaperview

import app.AppContainer

/** True on screens at least 600 dp wide in their smallest dimension (tablets). */
fun isLargeLayout(): Boolean = AppContainer.get().context.resources.configuration.smallestScreenWidthDp >= 600
