/*
 * Opens the app's private preferences file to read and write single settings, falling back to a
 * bundled string resource for the backend URL.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.newspaperdirect.manilatimes.R;

/** The app's settings, kept in SharedPreferences. */
public final class AppSettings {
    public static final String BASE_URL = "backend_url";

    public final SharedPreferences prefs;
    private final String defaultBaseUrl;

    public AppSettings(Context context) {
        // The package name plus "_preferences" is the file Android uses for default shared
        // preferences, so settings stored there are shared with this class.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        defaultBaseUrl = context.getString(R.string.backend_url_default);
    }

    public void setRequestUserInfo(boolean request) {
        prefs.edit().putBoolean("request_user_info", request).apply();
    }

    public String baseUrl() {
        return prefs.getString(BASE_URL, defaultBaseUrl);
    }
}
