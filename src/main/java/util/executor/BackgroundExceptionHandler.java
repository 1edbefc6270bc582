/*
 * Coroutine exception handler for BackgroundExecutor that logs uncaught coroutine failures through
 * the owner's logger instead of rethrowing them.
 */
package util.executor;

import kotlinx.coroutines.CoroutineExceptionHandler;

import logging.Logger;

public final class BackgroundExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final BackgroundExecutor owner;

    public BackgroundExceptionHandler(kotlin.coroutines.CoroutineContext.Key<?> key, BackgroundExecutor owner) {
        super(key);
        this.owner = owner;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        final Logger logger;
        // Error is tested first and then Exception, and any other Throwable takes the last branch.
        // Only the message prefix differs between branches.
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
