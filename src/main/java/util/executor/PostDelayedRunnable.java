/*
 * Function object that schedules a runnable on the owner's Handler after delayMillis.
 */
package util.executor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class PostDelayedRunnable extends Lambda implements Function0 {
    public PostDelayedRunnable(MainThreadExecutor owner, Runnable runnable, long delayMillis) {
        super(0);
        this.owner = owner;
        this.runnable = runnable;
        this.delayMillis = delayMillis;
    }
    @Override
    public final Object invoke() {
        // Only enqueues: the Handler's thread runs the runnable later, and the boolean from
        // postDelayed is discarded.
        owner.handler.postDelayed(runnable, delayMillis);
        return Unit.INSTANCE;
    }

    public final MainThreadExecutor owner;
    public final Runnable runnable;
    public final long delayMillis;
}
