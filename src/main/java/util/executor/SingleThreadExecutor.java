package util.executor;

import c9.i0_2;
import c9.l0_2;
import c9.m1_2;
import c9.o1_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import r8.Function1;

import s8.Intrinsics;

import logging.Logger;

public final class SingleThreadExecutor {
    public final SingleThreadExceptionHandler handler;
    public final Logger logger;
    public final m1_2 dispatcher;

    public SingleThreadExecutor(Class<?> klass) {
        Intrinsics.f(klass, "klass");
        this.logger = new Logger(klass);
        // One worker thread means posted tasks run one at a time in the order submitted.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Intrinsics.e(executor, "newSingleThreadExecutor()");
        this.dispatcher = o1_2.b(executor);
        this.handler = new SingleThreadExceptionHandler(i0_2.a, this);
    }

    public final void post(final Function1 runnable) {
        Intrinsics.f(runnable, "runnable");
        // A new scope wraps the shared dispatcher each call, so tasks share the thread but not a
        // parent job.
        c9.g_2.d(l0_2.a(dispatcher), handler, null, new SingleThreadTask(runnable, this, null), 2, null);
    }

}
