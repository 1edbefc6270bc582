/*
 * Keeps at most one ViewVisibilityObserver per view in a WeakHashMap guarded by lock. Registering
 * the same view again only swaps the callback, and clearing a view unregisters its observer. The
 * map holds views weakly and the observer refers to its view only through a WeakReference, so an
 * entry can drop out once its view is collected.
 */
package app.ads;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;
import util.executor.MainThreadExecutor;

public final class ViewImageCache {
    public final MainThreadExecutor uiThreadExecutor;
    /**
     * Raw map from View to ViewVisibilityObserver; every read and write here happens inside
     * synchronized (lock).
     */
    public final WeakHashMap cache;
    public final Object lock;

    public ViewImageCache(MainThreadExecutor uiThreadExecutor) {
        Intrinsics.checkNotNullParameter(uiThreadExecutor, "uiThreadExecutor");
        this.uiThreadExecutor = uiThreadExecutor;
        this.cache = new WeakHashMap();
        this.lock = new Object();
    }

    /**
     * Keeps one observer per view; a later call only replaces the view's callback.
     */
    public final void observeImageVisibility(View view, VisibilityCallback callback) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(callback, "callback");
        synchronized (lock) {
            ViewVisibilityObserver observer = (ViewVisibilityObserver) cache.get(view);
            if (observer == null) {
                // The observer registers its tree listeners in its constructor, so creating it
                // starts the visibility checks.
                observer = new ViewVisibilityObserver(new WeakReference(view), uiThreadExecutor);
                cache.put(view, observer);
            }
            observer.listener = callback;
        }
    }

    /**
     * Drops the view's callback and unregisters its observer.
     */
    public final void clearListener(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        synchronized (lock) {
            ViewVisibilityObserver observer = (ViewVisibilityObserver) cache.remove(view);
            if (observer != null) {
                observer.listener = null;
                observer.removeListeners();
            }
        }
    }
}
