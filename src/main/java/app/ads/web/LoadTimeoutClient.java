/*
 * Reports the outcome of a page load through a single callback: null on success, or a network
 * error code if loading has not finished 5000 ms after onPageStarted. The timeout path and
 * onPageFinished share the finished flag. Whichever runs first calls the callback and the other
 * returns, so each client instance reports at most once.
 */
package app.ads.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.SdkCore;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import util.executor.MainThreadExecutor;
import util.executor.PostDelayedRunnable;

import errors.AdResponse;

public final class LoadTimeoutClient extends WebViewClient {
  public final Function1 callback;
  public boolean finished;
  public boolean loaded;

  public LoadTimeoutClient(Function1 function1) {
    this.callback = function1;
  }

  // Reports a network error if the page has not finished loading in time.
  public static final void onTimeout(LoadTimeoutClient client, Function1 callback) {
    Intrinsics.checkNotNullParameter(client, "client");
    Intrinsics.checkNotNullParameter(callback, "callback");
    if (client.finished || client.loaded) {
      return;
    }
    client.finished = true;
    callback.invoke(AdResponse.ERROR_CODE_NETWORK);
  }

  @Override // android.webkit.WebViewClient
  public final void onPageFinished(WebView webView, String str) {
    super.onPageFinished(webView, str);
    if (this.finished) {
      return;
    }
    this.finished = true;
    this.loaded = true;
    this.callback.invoke(null);
  }

  @Override // android.webkit.WebViewClient
  public final void onPageStarted(android.webkit.WebView webView, java.lang.String str, Bitmap bitmap) {
    super.onPageStarted(webView, str, bitmap);
    MainThreadExecutor executor = SdkCore.Companion.getInstance().getExecutor();
    // Every page start queues another timeout, but each one returns early once finished or loaded
    // is set.
    Runnable runnableHandler = () -> LoadTimeoutClient.onTimeout(this, this.callback);
    // The 5000 ms delay is passed to PostDelayedRunnable together with the executor that runs it.
    executor.runSafely(new PostDelayedRunnable(executor, runnableHandler, 5000L));
  }
}
