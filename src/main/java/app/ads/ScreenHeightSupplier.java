/*
 * Converts the system display height from pixels to density-independent units using the app
 * context's density. For example, 2400 px at density 2.75 gives about 872.7. The division is done
 * in float and the result is widened to Double.
 */
package app.ads;

import android.content.res.Resources;
import app.core.SdkCore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScreenHeightSupplier extends Lambda implements Function0 {
    public ScreenHeightSupplier() {
        super(0);
    }

    @Override
    public final Double invoke() {
        return (double)(Resources.getSystem().getDisplayMetrics().heightPixels / SdkCore.getInstance().getContext().getResources().getDisplayMetrics().density);
    }

    public static final ScreenHeightSupplier instance = new ScreenHeightSupplier();
}
