/*
 * Error consumer for Rx chains, with two shared instances: errorLogger logs each throwable under a
 * fixed tag, while noOpHandler swallows the error so a subscription still has an error handler.
 */
package app.library;

import io.reactivex.rxjava3.functions.Consumer;

import logging.AppLog;

public final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger noOpHandler = new ErrorLogger(1);
    public static final ErrorLogger errorLogger = new ErrorLogger(0);
    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    // Only kind 0 logs the error; any other kind ignores it
    @Override
    public final void accept(Throwable throwable) {
        if (this.kind == 0) {
            AppLog.Logger logger = AppLog.LOGGER;
            logger.tag("MyLibraryController");
            logger.error(throwable);
        }
    }
}
