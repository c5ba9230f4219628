package logging;

import timber.log.Timber;

/** Tags the next log line and starts its message. */
public final class LogMessage {
    private LogMessage() {
    }

    public static StringBuilder start(Timber.Forest log, String tag, String prefix) {
        log.tag(tag);
        return new StringBuilder(prefix);
    }
}
