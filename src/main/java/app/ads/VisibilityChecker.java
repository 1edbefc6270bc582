/*
 * Runnable that decides whether the observed view has any part on screen and reports the result to
 * the observer's current listener. While the view's tree observer is alive, it schedules itself
 * again. It calls onVisible or onHidden on every run, not only on changes, so listeners must
 * tolerate repeats.
 */
package app.ads;

import android.view.View;
import util.executor.MainThreadExecutor;
import util.executor.PostDelayedRunnable;

public final class VisibilityChecker implements Runnable {
    public final ViewVisibilityObserver observer;

    public VisibilityChecker(ViewVisibilityObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        View trackedView = (View)this.observer.trackedViewRef.get();
        if (trackedView != null) {
            View v = trackedView;
            ViewVisibilityObserver visibilityObserver = this.observer;
            boolean viewVisible = false;
            // A shown, non-empty view counts as visible only if getGlobalVisibleRect finds part of
            // it on screen. Zero-sized or fully clipped views report hidden.
            if (v.isShown() && v.getWidth() != 0 && v.getHeight() != 0) {
                viewVisible = v.getGlobalVisibleRect(visibilityObserver.visibleRect);
            }

            // Read after the check; it is null once clearListener has run, and then nothing is
            // reported.
            VisibilityCallback listener = visibilityObserver.listener;
            if (viewVisible) {
                if (listener != null) {
                    listener.onVisible();
                }
            } else if (listener != null) {
                listener.onHidden();
            }
        }

        View currentView = (View)this.observer.trackedViewRef.get();
        boolean alive;
        if (currentView != null) {
            alive = currentView.getViewTreeObserver().isAlive();
        } else {
            alive = false;
        }

        // re-check every 200 ms while the view is still attached
        if (alive) {
            MainThreadExecutor executor = this.observer.uiExecutor;
            executor.runSafely(new PostDelayedRunnable(executor, this, 200L));
        }

    }
}
