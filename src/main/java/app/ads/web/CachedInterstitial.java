/*
 * A WebView base class whose subclasses supply a JsBridge controller through createController.
 * Installing a WebViewClient creates a fresh controller, gives it the client and stores it in the
 * controller field. Configuration changes are forwarded to whatever controller is held at that
 * time, and while it is null only the WebView's own handling runs.
 */
package app.ads.web;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bridge.JsBridge;
import kotlin.jvm.internal.Intrinsics;

public abstract class CachedInterstitial extends WebView {
  public JsBridge controller;

  public CachedInterstitial(Context context, AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkNotNullParameter(context, "context");
    // An alpha of 00 makes the view fully transparent, so whatever is behind it shows until the
    // page paints.
    setBackgroundColor(Color.parseColor("#00ffffff"));
  }

  public abstract JsBridge createController();

  public final JsBridge getController() {
    return controller;
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    JsBridge jsBridge = controller;
    if (jsBridge != null) {
      jsBridge.onConfigurationChanged();
    }
  }

  public final void setController(JsBridge jsBridge) {
    this.controller = jsBridge;
  }

  @Override // android.webkit.WebView
  public void setWebViewClient(WebViewClient webViewClient) {
    Intrinsics.checkNotNullParameter(webViewClient, "client");
    // Each call replaces any earlier controller; a null result leaves controller null, and the
    // client is still installed below.
    JsBridge bridge = createController();
    this.controller = bridge;
    if (bridge != null) {
      bridge.setClient(webViewClient);
    }
    super.setWebViewClient(webViewClient);
  }
}
