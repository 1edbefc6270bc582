/*
 * Wraps each posted function in a BackgroundTask and launches it as a coroutine in one shared
 * scope backed by a supervisor job, with failures routed to the logging exception handler.
 */
package util.executor;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class BackgroundExecutor {
    public final BackgroundExceptionHandler handler;
    public final Logger logger;
    public final CoroutineScope scope;
    public BackgroundExecutor() {
        this.logger = new Logger(BackgroundExecutor.class);
        this.handler = new BackgroundExceptionHandler(CoroutineExceptionHandler.Key, this);
        // With SupervisorJob, one failed coroutine does not cancel the scope or the others in it.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
    }

    public final void post(final Function1 runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // Neither the scope nor the handler names a dispatcher, so launch runs on
        // Dispatchers.Default.
        kotlinx.coroutines.BuildersKt.launch(scope, handler, kotlinx.coroutines.CoroutineStart.DEFAULT, new BackgroundTask(runnable));
    }

}
