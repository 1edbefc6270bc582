/*
 * Loads images into ImageViews through an in-memory BitmapCache. Cache misses are handed to an
 * ImageLoader on the background executor, and every bitmap reaches its view through the SDK
 * executor. It also offers circular cropping and raw HTTP streams.
 */
package app.ads

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.widget.ImageView
import app.core.SdkCore
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

internal object ImageUtils {
    /**
     * Capacity is one eighth of the maximum heap in kilobytes; a 256 MiB heap gives 262144 / 8 =
     * 32768.
     */
    val bitmapCache =
            BitmapCache((Runtime.getRuntime().maxMemory() / 1024).toInt() / 8)

    fun loadImage(imageView: ImageView, url: String, makeRound: Boolean) {
        if (url.isEmpty()) {
            return
        }

        val app = SdkCore.instance
        val cachedResult = bitmapCache[url]

        if (cachedResult != null) {
            setBitmap(imageView, cachedResult)
        } else {
            // Clears the view first so it shows no earlier image while the background load runs.
            setBitmap(imageView, null)
            app.backgroundExecutor.post(ImageLoader(imageView, url, makeRound, null))
        }
    }

    @JvmStatic
    fun makeCircular(bitmap: Bitmap): Bitmap {
        val output: Bitmap
        val w = bitmap.width
        val h = bitmap.height
        output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, w, h)
        val rectF = RectF(rect)
        val paddingCircle = (w / 2).toFloat()
        val color = -0xbdbdbe
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        // A corner radius of half the width makes a square bitmap a full circle; for example,
        // 100x100 gives radius 50. SRC_IN then keeps source pixels only inside that shape.
        canvas.drawRoundRect(rectF, paddingCircle, paddingCircle, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    @JvmStatic
    fun openStream(url: String): InputStream {
        val inputStream: InputStream
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.doInput = true
        connection.connect()
        // The caller owns the returned stream and must close it; the connection itself is not
        // disconnected here.
        inputStream = connection.getInputStream()
        return inputStream
    }

    @JvmStatic
    fun setBitmap(view: ImageView, bitmap: Bitmap?) {
        SdkCore.instance.executor.execute { view.setImageBitmap(bitmap) }
    }
}
