/*
 * Runs posted work as coroutines dispatched onto one dedicated thread, so their code runs one
 * piece at a time on that thread. Uncaught failures are logged under a logger named for the class
 * the caller supplies.
 */
package util.executor;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class SingleThreadExecutor {
    public final SingleThreadExceptionHandler handler;
    public final Logger logger;
    public final ExecutorCoroutineDispatcher dispatcher;

    public SingleThreadExecutor(Class<?> klass) {
        Intrinsics.checkNotNullParameter(klass, "klass");
        this.logger = new Logger(klass);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue(executor, "newSingleThreadExecutor()");
        // Turns the single-thread ExecutorService into a coroutine dispatcher, so every post runs
        // on that same thread.
        this.dispatcher = ExecutorsKt.from(executor);
        this.handler = new SingleThreadExceptionHandler(CoroutineExceptionHandler.Key, this);
    }

    public final void post(final Function1 runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // Each post makes a new scope with its own Job, so one task's failure cancels no other
        // task and no handle cancels them together.
        kotlinx.coroutines.BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), handler, kotlinx.coroutines.CoroutineStart.DEFAULT, new SingleThreadTask(runnable));
    }

}
