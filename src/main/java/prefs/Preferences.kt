package prefs

import android.content.SharedPreferences

/** The books' settings, kept in SharedPreferences. */
class Preferences(val preferences: SharedPreferences)
