/*
 * Tracks ad WebViews by transaction id in a shared static WeakHashMap and manages their lifecycle.
 * load checks its inputs and queues destruction for the id. It then sets up the view with
 * LoadTimeoutClient and VideoPosterChromeClient, loads the HTML and registers the view. find looks
 * a view up, and destroyWebView removes and tears one down. load reports its outcome through its
 * Function1 callback, except when the host activity is finishing or destroyed, where it returns
 * without a call.
 */
package app.ads.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;

import app.core.SdkCore;
import app.tracking.AdSession;

import java.util.WeakHashMap;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import errors.AdResponse;

public abstract class WebViewRegistry {
  public static final WeakHashMap webViews = new WeakHashMap();

  public static final void destroyWebView(String str) {
    Intrinsics.checkNotNullParameter(str, "$txId");
    CachedInterstitial webView = (CachedInterstitial) webViews.remove(str);
    if (webView == null) {
      return;
    }
    // AdSession views are released through their own release method instead of a direct WebView
    // destroy.
    if (webView instanceof AdSession) {
      ((AdSession) webView).release();
    } else {
      webView.destroy();
    }
  }

  public static CachedInterstitial find(String str) {
    Intrinsics.checkNotNullParameter(str, "txId");
    return (CachedInterstitial) webViews.get(str);
  }

  public static void load(String str, CachedInterstitial webView, String str2, Function1 function1) {
    Intrinsics.checkNotNullParameter(str, "txId");
    Intrinsics.checkNotNullParameter(webView, "webView");
    Intrinsics.checkNotNullParameter(function1, "runnable");
    Context context = webView.getContext();
    Activity activity = null;
    if (context instanceof Activity) {
      activity = (Activity) context;
    }
    // Only an Activity context can be checked, so any other kind of context is loaded regardless
    // of lifecycle state.
    if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
      return;
    } else if (str.length() == 0 || str2 == null) {
      function1.invoke(AdResponse.ERROR_CODE_AD_NO_FILL);
    } else {
      // Queues destroyWebView for this id on the SDK executor before the new view is set up and
      // stored.
      scheduleDestroy(str);
      try {
        WebSettings webSettingsSettings = webView.getSettings();
        webSettingsSettings.setJavaScriptEnabled(true);
        webSettingsSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettingsSettings.setDomStorageEnabled(true);
        // Installing the client also makes CachedInterstitial create a new JsBridge controller
        // bound to it.
        webView.setWebViewClient(new LoadTimeoutClient(function1));
        webView.setWebChromeClient(new VideoPosterChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadDataWithBaseURL("https://ads.example", str2, "text/html", "UTF-8", null);
        // The view is registered only after loadDataWithBaseURL returns without throwing.
        webViews.put(str, webView);
      } catch (Exception unused) {
        function1.invoke(AdResponse.ERROR_CODE_INTERNAL);
      }
    }
  }

  public static void scheduleDestroy(String str) {
    Intrinsics.checkNotNullParameter(str, "txId");
    SdkCore.Companion.getInstance().getExecutor().execute(() -> destroyWebView(str));
  }
}
