package settings

import app.AppContainer

/** Network settings; offline mode is the stored setting "offline_mode". */
class NetworkSettings {
    fun isOfflineMode(): Boolean = AppContainer.get().settings().prefs.getBoolean("offline_mode", false)
}
