/*
 * Function object that enqueues a runnable on the owner's Handler for that thread to run.
 */
package util.executor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class PostRunnable extends Lambda implements Function0 {
    public PostRunnable(MainThreadExecutor owner, Runnable runnable) {
        super(0);
        this.owner = owner;
        this.runnable = runnable;
    }
    @Override
    public final Object invoke() {
        // The boolean result from Handler.post is ignored.
        owner.handler.post(runnable);
        return Unit.INSTANCE;
    }

    public final MainThreadExecutor owner;
    public final Runnable runnable;
}
