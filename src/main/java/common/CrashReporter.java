package common;

import logging.AppLog;

/** The crash reporter's log. */
public final class CrashReporter {
    public static final AppLog.Logger logger = AppLog.LOGGER;

    private CrashReporter() {
    }
}
