/*
 * Exposes close, mute, open and reward to page JavaScript under the name Android, and relays each
 * call to a listener on the host, which it reaches through a weak reference. A call does nothing
 * when the host has been collected or the matching listener is null. close also clears the
 * reference, so every later call becomes a no-op. The configuration, dismiss and client hooks that
 * JsBridge requires are empty here.
 */
package ads.rewarded.ui;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.tracking.AdSession;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import bridge.JsBridge;

import kotlin.jvm.internal.Intrinsics;

public final class RewardedJsBridge implements JsBridge {
    public final WeakReference webViewRef;
    public RewardedJsBridge(WeakReference webViewRef) {
        Intrinsics.checkNotNullParameter(webViewRef, "webViewRef");
        this.webViewRef = webViewRef;
        // The interface is registered only if the host is still reachable when the bridge is
        // built.
        WebView it = getHost();
        if (it != null) {
            it.addJavascriptInterface(this, "Android");
        }
    }

    @Override
    public final void onConfigurationChanged() {
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void setClient(WebViewClient webViewClient) {
        // The client is checked for null but not stored or applied.
        Intrinsics.checkNotNullParameter(webViewClient, "client");
    }

    @JavascriptInterface
    public final void close() {
        AdSession it = getHost();
        if (it != null) {
            Function0 closeListener = it.onCloseRequested;
            if (closeListener != null) {
                closeListener.invoke();
            }
        }
        // Cleared after the listener runs, so even a close with no listener detaches the bridge
        // from its host.
        webViewRef.clear();
    }

    public final RewardedHost getHost() {
        return (RewardedHost) webViewRef.get();
    }

    @JavascriptInterface
    public final void mute(boolean muted) {
        RewardedHost it = getHost();
        if (it != null) {
            Function1 muteListener = it.muteRequestListener;
            if (muteListener != null) {
                muteListener.invoke(muted);
            }
        }
    }

    @JavascriptInterface
    public final void open(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        AdSession it = getHost();
        if (it != null) {
            Function1 urlListener = it.onClickRequested;
            if (urlListener != null) {
                urlListener.invoke(url);
            }
        }
    }

    @JavascriptInterface
    public final void reward(int quantity, int amountToShow) {
        RewardedHost it = getHost();
        if (it != null) {
            Function2 rewardListener = it.rewardRequestListener;
            if (rewardListener != null) {
                // Both ints are passed through unchanged, with no range or sign check.
                rewardListener.invoke(quantity, amountToShow);
            }
        }
    }
}
