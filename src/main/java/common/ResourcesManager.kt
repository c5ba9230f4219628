package common

import android.content.Context

/** Reads the app's resources for view models. */
class ResourcesManager(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)
}
