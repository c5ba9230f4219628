/*
 * error() hands a throwable to the shared LOGGER, whose methods pass tags, formatted debug
 * messages and throwables straight to Timber.
 */
package logging;

import timber.log.Timber;

/** The app's log, written through Timber. */
public final class AppLog {
    public static final Logger LOGGER = new Logger();

    private AppLog() {
    }

    public static void error(Throwable throwable) {
        LOGGER.error(throwable);
    }

    public static final class Logger {
        /**
         * Timber's tag holds only for the next log call on the same thread, so it must come right
         * before the call it names.
         */
        public void tag(String tag) {
            Timber.tag(tag);
        }

        public void debug(String message, Object... args) {
            Timber.d(message, args);
        }

        public void error(Throwable throwable) {
            Timber.e(throwable);
        }
    }
}
