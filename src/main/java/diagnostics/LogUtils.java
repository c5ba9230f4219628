package diagnostics;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    /** Writes the error to the log as an error. */
    public static void log(DiagnosticLog log, String tag, Throwable error) {
        log.log(tag, Log.ERROR, null, error);
    }
}
