package app.ads;

import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;
import util.executor.MainThreadExecutor;

/**
 * Weak keys let cached entries go once their keys are unreachable; access is guarded by lock.
 */
public final class ViewImageCache {
    public final MainThreadExecutor uiThreadExecutor;
    public final WeakHashMap cache;
    public final Object lock;

    public ViewImageCache(MainThreadExecutor uiThreadExecutor) {
        Intrinsics.checkNotNullParameter(uiThreadExecutor, "uiThreadExecutor");
        this.uiThreadExecutor = uiThreadExecutor;
        this.cache = new WeakHashMap();
        this.lock = new Object();
    }
}
