/*
 * Coroutine exception handler for SingleThreadExecutor that logs uncaught failures through the
 * owner's logger rather than rethrowing them.
 */
package util.executor;

import kotlinx.coroutines.CoroutineExceptionHandler;

import logging.Logger;

public final class SingleThreadExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final SingleThreadExecutor owner;

    public SingleThreadExceptionHandler(kotlin.coroutines.CoroutineContext.Key<?> key, SingleThreadExecutor owner) {
        super(key);
        this.owner = owner;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        final Logger logger;
        // Error is tested before Exception, and other Throwable subclasses fall to the last
        // branch. Only the log prefix changes.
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
