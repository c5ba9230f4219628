package diagnostics;

/** The log a caller hands in: its lowest priority (android.util.Log levels) and where messages go. */
public interface DiagnosticLog {
    int getLevel();

    void log(String tag, int priority, String message, Throwable error);
}
