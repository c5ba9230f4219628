package common

import android.content.Context
import android.net.ConnectivityManager
import app.AppContainer

object NetworkStatus {
    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isOnline(): Boolean {
        val manager = AppContainer.get().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
