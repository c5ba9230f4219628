/*
 * Static pass-throughs to ContextCompat for permission checks and system-service lookup. The
 * private constructors keep both classes from being created.
 */
package compat;

import android.content.Context;
import androidx.core.content.ContextCompat;

/** androidx ContextCompat calls under the names the app uses. */
public final class SystemServices {
    private SystemServices() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static final class Lookup {
        private Lookup() {
        }

        public static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return ContextCompat.getSystemService(context, serviceClass);
        }
    }
}
