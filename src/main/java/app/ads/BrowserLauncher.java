/*
 * Opens a URL in a Custom Tab built with default settings and logs any launch failure instead of
 * throwing it.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.browser.customtabs.CustomTabsIntent;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;

public abstract class BrowserLauncher {

    public static final Logger log = new Logger(BrowserLauncher.class);

    public static void openUrl(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        Intrinsics.checkNotNullExpressionValue(customTabsIntent, "Builder().build()");
        // A new task is needed when context is not an Activity.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // launchUrl can throw ActivityNotFoundException when nothing handles the intent. The
            // catch logs that and any other exception, so callers never receive a failure.
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (Exception e) {
            log.error("cannot open " + url + ". " + e);
        }
    }
}
