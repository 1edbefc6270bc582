/*
 * Keeps link navigation out of the WebView: shouldOverrideUrlLoading sends a non-null URL to
 * BrowserLauncher with the SDK context, notifies the optional listener and returns true. Both
 * shouldInterceptRequest overloads return null, which leaves resource loading to the WebView.
 */
package app.ads.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.BrowserLauncher;
import app.core.SdkCore;

public final class WebClient extends WebViewClient {
  public NavigationListener listener;

  @Override
  public final void onPageFinished(WebView webView, String str) {
    super.onPageFinished(webView, str);
  }

  @Override // android.webkit.WebViewClient
  public final WebResourceResponse shouldInterceptRequest(WebView webView,
      WebResourceRequest webResourceRequest) {
    return null;
  }

  @Override // android.webkit.WebViewClient
  public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
    if (str != null) {
      BrowserLauncher.openUrl(SdkCore.Companion.getInstance().getContext(), str);
    }
    // The listener is notified even when the URL was null and nothing was opened.
    NavigationListener navigationListener = this.listener;
    if (navigationListener != null) {
      navigationListener.onNavigate();
    }
    // Returning true tells the WebView the navigation was handled, so it stays on the current
    // page.
    return true;
  }

  @Override // android.webkit.WebViewClient
  public final android.webkit.WebResourceResponse shouldInterceptRequest(
      android.webkit.WebView webView, java.lang.String str) {
    return null;
  }
}
