/*
 * Exposes close and open to page JavaScript under the name Android and forwards them to the
 * AdSession it weakly references. WebView calls these methods on its JavaScript bridge thread, not
 * the main thread, so the callbacks they trigger run there too.
 */
package app.tracking;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bridge.JsBridge;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;

public final class MraidBridge implements JsBridge {
    public final WeakReference viewRef;

    public MraidBridge(WeakReference webViewRef) {
        this.viewRef = webViewRef;
        WebView view = getView();
        if (view != null) {
            view.addJavascriptInterface(this, "Android");
        }
    }

    public final AdSession getView() {
        return (AdSession) this.viewRef.get();
    }

    @JavascriptInterface
    public final void close() {
        AdSession adSession = getView();
        if (adSession != null) {
            Function0 closeCallback = adSession.onCloseRequested;
            if (closeCallback != null) {
                closeCallback.invoke();
            }
        }
        // Clearing the reference after the first close turns every later close or open on this
        // bridge into a no-op.
        this.viewRef.clear();
    }

    @JavascriptInterface
    public final void open(String url) {
        AdSession adSession = getView();
        if (adSession != null) {
            Function1 clickCallback = adSession.onClickRequested;
            if (clickCallback != null) {
                clickCallback.invoke(url);
            }
        }
    }

    /**
     * The remaining bridge hooks do nothing here, so AdSession.release's onDismiss call has no
     * effect on this bridge.
     */
    @Override
    public final void onConfigurationChanged() {
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void setClient(WebViewClient client) {
    }
}
