package bridge;

import android.webkit.WebViewClient;

/** The page-script bridge an ad web view holds; the view tells it of configuration changes, its client and its release. */
public interface JsBridge {
    /**
     * Called by the view when the device configuration changes, such as rotation.
     */
    void onConfigurationChanged();

    void setClient(WebViewClient client);

    void onDismiss();
}
