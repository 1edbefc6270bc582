/*
 * Converts the system display width from pixels to density-independent units using the app
 * context's density. For example, 1080 px at density 2.75 gives about 392.7, returned as Double.
 */
package app.ads;

import android.content.res.Resources;
import app.core.SdkCore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScreenWidthSupplier extends Lambda implements Function0 {
    public ScreenWidthSupplier() {
        super(0);
    }

    @Override
    public final Double invoke() {
        return (double)(Resources.getSystem().getDisplayMetrics().widthPixels / SdkCore.getInstance().getContext().getResources().getDisplayMetrics().density);
    }

    public static final ScreenWidthSupplier instance = new ScreenWidthSupplier();
}
