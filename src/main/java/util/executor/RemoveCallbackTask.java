package util.executor;

import scheduling.PendingRunnable;

import g8.Unit;

import r8.Function0;

import s8.Lambda;

/**
 * Cancels a pending task on the main handler; it has no effect if the task already ran.
 */
public final class RemoveCallbackTask extends Lambda implements Function0 {
    public RemoveCallbackTask(MainThreadExecutor owner, PendingRunnable task) {
        super(0);
        this.owner = owner;
        this.task = task;
    }
    @Override
    public final Object c() {
        owner.handler.removeCallbacks(task);
        return Unit.INSTANCE;
    }

    public final MainThreadExecutor owner;
    public final Runnable task;
}
