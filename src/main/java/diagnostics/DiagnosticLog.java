package diagnostics;

import android.util.Log;

/** A log that writes messages from its level up (android.util.Log priorities) to the Android log. */
public class DiagnosticLog {
    private final int level;

    public DiagnosticLog(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void log(String tag, int priority, String message, Throwable error) {
        if (priority < level) return;
        String trace = error == null ? "" : Log.getStackTraceString(error);
        Log.println(priority, tag, message == null ? trace : error == null ? message : message + '\n' + trace);
    }
}
