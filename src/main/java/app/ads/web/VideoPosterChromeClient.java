/*
 * Replaces the WebView's default video poster with a blank ARGB_8888 bitmap sized from
 * DeviceInfo's width and height.
 */
package app.ads.web;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

import app.ads.DeviceInfo;

public final class VideoPosterChromeClient extends WebChromeClient {
  @Override // android.webkit.WebChromeClient
  public final Bitmap getDefaultVideoPoster() {
    Number width = (Number) DeviceInfo.deviceWidth.getValue();
    Number height = (Number) DeviceInfo.deviceHeight.getValue();
    // The int casts truncate toward zero, so a width of 1080.7 becomes 1080.
    return Bitmap.createBitmap((int) width.doubleValue(),
        (int) height.doubleValue(), Bitmap.Config.ARGB_8888);
  }
}
