/*
 * Executor bound to a Handler's thread. execute runs a command inline when already on that looper
 * and otherwise posts it. Both the outer call and the post go through runSafely, which logs and
 * swallows Exceptions and Errors.
 */
package util.executor;

import android.os.Handler;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class MainThreadExecutor implements Executor {
    public final Handler handler;
    public final Logger logger;

    public MainThreadExecutor(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.handler = handler;
        logger = new Logger(MainThreadExecutor.class);
    }

    /**
     * Throwables that are neither Exception nor Error still propagate.
     */
    public final void runSafely(Function0 runnable) {
        final Logger logger;
        try {
            runnable.invoke();
        } catch (Exception exception) {
            logger = this.logger;
            logger.log("uiThreadExecutor exception, " + exception);
        } catch (Error error) {
            logger = this.logger;
            logger.log("uiThreadExecutor error, " + error);
        }
    }

    @Override
    public final void execute(Runnable command) {
        Intrinsics.checkNotNullParameter(command, "command");
        // A command posted for later runs outside this try block, so its own failures are not
        // caught here.
        runSafely(new PostTask(this, command));
    }
}
