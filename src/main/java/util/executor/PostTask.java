/*
 * Function object behind MainThreadExecutor.execute. It runs the command directly when called on
 * the handler's looper thread. Otherwise it queues the command through PostRunnable, or through
 * PostDelayedRunnable when the delay is positive.
 */
package util.executor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PostTask extends Lambda implements Function0 {
    public final long delayMillis;
    public final Runnable command;
    public final MainThreadExecutor owner;

    public PostTask(MainThreadExecutor owner, Runnable command) {
        super(0);
        this.owner = owner;
        this.command = command;
        this.delayMillis = 0L;
    }

    @Override
    public final Object invoke() {
        // Running inline on the looper thread skips a trip through the queue, so the command runs
        // before messages already queued.
        if (owner.handler.getLooper().isCurrentThread()) {
            command.run();
        } else {
            if (delayMillis > 0) {
                MainThreadExecutor owner = this.owner;
                Runnable command = this.command;
                long delay = delayMillis;
                Intrinsics.checkNotNullParameter(command, "command");
                owner.runSafely(new PostDelayedRunnable(owner, command, delay));
            } else {
                MainThreadExecutor owner = this.owner;
                Runnable task = this.command;
                Intrinsics.checkNotNullParameter(task, "command");
                owner.runSafely(new PostRunnable(owner, task));
            }

        }
        return Unit.INSTANCE;
    }
}
