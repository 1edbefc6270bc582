package util.executor;

import c9.i0_2;

import logging.Logger;

public final class SingleThreadExceptionHandler extends j8.a_2 implements i0_2 {
    public final SingleThreadExecutor owner;

    public SingleThreadExceptionHandler(i0_2.a_2 key, SingleThreadExecutor owner) {
        super(key);
        this.owner = owner;
    }

    /**
     * Logs and swallows failures from tasks on the single thread, split by Error, Exception or
     * other Throwable.
     */
    @Override
    public final void P(j8.g_2 context, Throwable exception) {
        final Logger logger;
        if (exception instanceof Error) {
            logger = owner.logger;
            logger.log("Background error, " + exception);
        } else if (exception instanceof Exception) {
            logger = owner.logger;
            logger.log("Background exception, " + exception);
        } else {
            logger = owner.logger;
            logger.log("Background throwable " + exception);
        }
    }
}
