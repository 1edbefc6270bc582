package util.executor;

import c9.i0_2;
import c9.k0_2;
import c9.l0_2;
import c9.r2_2;

import r8.Function1;

import s8.Intrinsics;

import logging.Logger;

public final class BackgroundExecutor {
    public final BackgroundExceptionHandler handler;
    public final Logger logger;
    public final k0_2 scope;
    public BackgroundExecutor() {
        this.logger = new Logger(BackgroundExecutor.class);
        this.handler = new BackgroundExceptionHandler(i0_2.a, this);
        // The scope is built once, so every post shares it and the handler.
        this.scope = l0_2.a(r2_2.b(null, 1, null));
    }

    /**
     * Each call launches a separate coroutine; failures reach the handler and are only logged.
     */
    public final void post(final Function1 runnable) {
        Intrinsics.f(runnable, "runnable");
        c9.g_2.d(scope, handler, null, new BackgroundTask(runnable, null), 2, null);
    }

}
