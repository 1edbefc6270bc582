/*
 * Function object that removes pending posts of one runnable from the owner's Handler queue.
 */
package util.executor;


import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RemoveCallbackTask extends Lambda implements Function0 {
    public RemoveCallbackTask(MainThreadExecutor owner, Runnable task) {
        super(0);
        this.owner = owner;
        this.task = task;
    }
    @Override
    public final Object invoke() {
        // Matches by identity, so pass the same Runnable instance that was posted.
        owner.handler.removeCallbacks(task);
        return Unit.INSTANCE;
    }

    public final MainThreadExecutor owner;
    public final Runnable task;
}
