/*
 * Watches one view's tree for layout and pre-draw passes. On each pass it requests a fresh run of
 * its VisibilityChecker, which reports visible or hidden to the current listener and reposts
 * itself. The view is reached only through a weak reference, so once it is collected no listeners
 * are added and no callbacks fire.
 */
package app.ads;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import util.executor.MainThreadExecutor;
import util.executor.RemoveCallbackTask;

public final class ViewVisibilityObserver implements ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Weak, so the observer never keeps the view alive; every use reads it again and handles null.
     */
    public final Reference trackedViewRef;
    public final MainThreadExecutor uiExecutor;
    public final Rect visibleRect;
    /**
     * A single runnable per observer, so the RemoveCallbackTask, execute and the checker's own
     * repost all refer to the same object.
     */
    public final VisibilityChecker checkRunnable;
    public VisibilityCallback listener;

    {
        this.visibleRect = new Rect();
        this.checkRunnable = new VisibilityChecker(this);
    }

    public ViewVisibilityObserver(WeakReference trackedViewRef, MainThreadExecutor uiThreadExecutor) {
        Intrinsics.checkNotNullParameter(trackedViewRef, "trackedViewRef");
        Intrinsics.checkNotNullParameter(uiThreadExecutor, "uiThreadExecutor");
        this.trackedViewRef = trackedViewRef;
        this.uiExecutor = uiThreadExecutor;
        this.addListeners();
    }

    /**
     * Registers for both events only while the tree observer is alive. A collected view or a dead
     * tree observer leaves nothing registered.
     */
    public final void addListeners() {
        View trackedView = (View)this.trackedViewRef.get();
        boolean alive;
        if (trackedView != null) {
            alive = trackedView.getViewTreeObserver().isAlive();
        } else {
            alive = false;
        }

        if (alive) {
            trackedView = (View)this.trackedViewRef.get();
            ViewTreeObserver treeObserver;
            if (trackedView != null) {
                treeObserver = trackedView.getViewTreeObserver();
            } else {
                treeObserver = null;
            }

            if (treeObserver != null) {
                treeObserver.addOnPreDrawListener(this);
            }

            if (treeObserver != null) {
                treeObserver.addOnGlobalLayoutListener(this);
            }

        }
    }

    /**
     * Unregisters both listeners and cancels a pending check, so the view is no longer polled.
     */
    public final void removeListeners() {
        View trackedView = (View)this.trackedViewRef.get();
        ViewTreeObserver treeObserver = trackedView != null ? trackedView.getViewTreeObserver() : null;
        // The isAlive check is needed because calling remove on a dead ViewTreeObserver throws
        // IllegalStateException.
        if (treeObserver != null && treeObserver.isAlive()) {
            treeObserver.removeOnPreDrawListener(this);
            treeObserver.removeOnGlobalLayoutListener(this);
        }
        this.uiExecutor.runSafely(new RemoveCallbackTask(this.uiExecutor, this.checkRunnable));
    }

    @Override
    public final void onGlobalLayout() {
        MainThreadExecutor executor = this.uiExecutor;
        // A RemoveCallbackTask for checkRunnable is queued before the check is executed again, so
        // repeated layout passes replace a pending check instead of adding more.
        executor.runSafely(new RemoveCallbackTask(executor, this.checkRunnable));
        this.uiExecutor.execute(this.checkRunnable);
    }

    @Override
    public final boolean onPreDraw() {
        MainThreadExecutor executor = this.uiExecutor;
        executor.runSafely(new RemoveCallbackTask(executor, this.checkRunnable));
        this.uiExecutor.execute(this.checkRunnable);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
