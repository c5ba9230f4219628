package diagnostics;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    /** Writes the error to the log as an error, if the log takes errors. */
    public static void log(DiagnosticLog log, String tag, Throwable error) {
        if (log.getLevel() <= Log.ERROR) {
            log.log(tag, Log.ERROR, null, error);
        }
    }
}
