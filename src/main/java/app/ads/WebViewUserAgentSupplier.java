package app.ads;

import android.webkit.WebSettings;
import app.core.SdkCore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The system WebView's default user agent; null when no WebView can be loaded.
 */
public final class WebViewUserAgentSupplier extends Lambda implements Function0 {
    public WebViewUserAgentSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        try {
            // Only a RuntimeException is caught; when one is thrown, the caller gets null instead
            // of a user agent.
            return WebSettings.getDefaultUserAgent(SdkCore.getInstance().getContext());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static final WebViewUserAgentSupplier instance = new WebViewUserAgentSupplier();
}
