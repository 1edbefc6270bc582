/*
 * LRU bitmap cache that weighs each entry in kilobytes, so maxSize is a KB budget.
 */
package app.ads;

import android.graphics.Bitmap;
import android.util.LruCache;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(String key, Bitmap value) {
        Integer byteCount = value != null ? value.getByteCount() : null;
        Intrinsics.checkNotNull(byteCount);
        // A 1080x1920 ARGB_8888 bitmap of 8,294,400 bytes counts as 8100; anything under 1024
        // bytes counts as 0.
        return byteCount / 1024;
    }
}
