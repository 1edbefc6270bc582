package util.executor;

import c9.i0_2;

import logging.Logger;

public final class BackgroundExceptionHandler extends j8.a_2 implements i0_2 {
    public final BackgroundExecutor owner;

    public BackgroundExceptionHandler(i0_2.a_2 key, BackgroundExecutor owner) {
        super(key);
        this.owner = owner;
    }

    /**
     * Logs and swallows anything that escapes a background coroutine; the wording differs only by
     * Error, Exception or other Throwable.
     */
    @Override
    public final void P(j8.g_2 context, Throwable exception) {
        final Logger logger;
        if (exception instanceof Error) {
            logger = owner.logger;
            logger.log("BackgroundThreadExecutor error, " + exception);
        } else if (exception instanceof Exception) {
            logger = owner.logger;
            logger.log("BackgroundThreadExecutor exception, " + exception);
        } else {
            logger = owner.logger;
            logger.log("BackgroundThreadExecutor throwable " + exception);
        }
    }
}
