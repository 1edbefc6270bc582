/*
 * Shows a cached splash ad image, but only when the stored ad belongs to this unit and its file is
 * on disk, and then hands off to the app's next activity. onCreate reads the ad unit id and the
 * next activity name from resources, makes sure the SDK is initialized, sets the layout and calls
 * loadAd. When the ad can be shown, loadAd schedules a SplashTimeoutTask on timeoutTimer and draws
 * the image through showImage and layoutImage; otherwise it calls finishWithNext at once.
 * finishWithNext cancels both timers, starts the next activity, queues background trackers and the
 * loader when the SDK is ready, and finishes. State is shared through the private preferences from
 * prefs, keyed by unit id, tx id and creative URL.
 */
package io.adrop.ads.splash

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import io.adrop.ads.R
import app.splash.SplashAdLoader
import app.splash.SplashFallbackTracker
import app.splash.SplashPreviewTask
import app.splash.SplashTimeoutTask
import app.splash.SplashTryTracker
import event.AdEventType
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import s7.AdropInitializer
import errors.AdResponse
import app.core.SdkCore
import util.executor.suspendTask
import java.io.File
import java.io.FileInputStream
import java.util.Timer
import java.util.zip.CRC32
import kotlin.math.min

/**
 * Splash activity that shows the cached splash ad image and then opens the app's next activity.
 */
class AdropSplashAdActivity : AppCompatActivity() {
    /**
     * Set by loadAd from the layout's ad image view; showImage and layoutImage use it after that.
     */
    lateinit var imageView: ImageView
    var adUnitId: String = ""
    var nextActivityName: String? = null
    /**
     * Created in onCreate before loadAd, so loadAd can schedule the timeout on it; cancelled in
     * finishWithNext and onDestroy.
     */
    var timeoutTimer: Timer? = null
    /**
     * Set only by onResume when a tx id is stored, and cancelled on pause so the preview task
     * cannot fire while the activity is paused.
     */
    var previewTimer: Timer? = null
    /**
     * Reached only through reportEvent; while it is null, reported events are dropped.
     */
    var eventReporter: ((AdEventType, AdResponse?) -> Unit)? = null
    var adShown = false

    /**
     * Fades the image in over 300 ms, then sizes it to a box whose width and height are both
     * capped by the screen.
     */
    private fun layoutImage() {
        imageView.animate()
            .alpha(1.0f)
            .setDuration(300)
            .setInterpolator(PathInterpolator(0.76f, 0.0f, 0.24f, 1.0f))
            .start()

        // With density 2 and a 1080 px wide screen, padding is 48, the available width is 984,
        // logoWidth is min(1040, 984) = 984, and maxForHeight is 738.
        val horizontalPadding = (24 * resources.displayMetrics.density).toInt()
        val availableWidth = resources.displayMetrics.widthPixels - (horizontalPadding * 2)
        val logoWidth = min((520 * resources.displayMetrics.density).toInt(), availableWidth)
        val maxForHeight = logoWidth * 3 / 4

        val screenH = resources.displayMetrics.heightPixels
        val rootView = findViewById<ViewGroup>(android.R.id.content)
        // Starts at the screen height, so if the lookup below fails, the height cap is just
        // maxForHeight.
        var otherViewsHeight = screenH
        try {
            // The cast throws when the content root has no child or its first child is not a
            // RelativeLayout; the empty catch then keeps the default.
            val relativeLayout = rootView?.children?.firstOrNull() as RelativeLayout
            relativeLayout.let { layout ->
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    if (child is ImageView && child.id != imageView.id) {
                        val childHeight = child.layoutParams.height
                        val margin = (36 * resources.displayMetrics.density).toInt()
                        // Half of the height left by the other image, less 36dp; with screenH
                        // 2340, a child height of 400 and density 2 this gives (2340-400)/2-72 =
                        // 898, so min(738, 898) keeps 738.
                        val availH = (screenH - childHeight) / 2 - margin
                        otherViewsHeight = availH
                        break
                    }
                }
            }
        } catch (_: Exception) {}

        val imageHeight = min(maxForHeight, otherViewsHeight)
        val params = RelativeLayout.LayoutParams(logoWidth, imageHeight)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // Pins the box to the bottom centre, and FIT_CENTER keeps the bitmap's aspect ratio inside
        // it.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.requestLayout()
    }

    /**
     * Deletes every file in the cached images folder; errors are swallowed, so a partial delete
     * goes unreported.
     */
    fun clearCachedImages() {
        try {
            val imagesDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images")
            if (imagesDir.isDirectory) imagesDir.listFiles()?.forEach { it.delete() }
        } catch (_: Exception) { }
    }

    private fun sendReport(code: AdEventType, ad: AdResponse?) {
        eventReporter?.invoke(code, ad)
    }

    /**
     * Runs the reporter callback on the SDK executor instead of the calling thread.
     */
    fun reportEvent(code: AdEventType, ad: AdResponse?) {
        SdkCore.instance.executor.execute { sendReport(code, ad) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On Android 12 and later, the system splash is removed as soon as its exit begins, with
        // no exit animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen().setOnExitAnimationListener { it.remove() }
        }
        // Ad unit and the activity opened afterwards come from resources
        adUnitId = resources.getString(R.string.adrop_splash_ad_unit_id)
        nextActivityName = resources.getString(R.string.adrop_splash_ad_activity_name)
        timeoutTimer = Timer()

        super.onCreate(savedInstanceState)

        // Initialize the SDK from the application if it is not ready yet
        try {
            // If initialize throws, the initializer is run against the application instead.
            SdkCore.instance.initialize()
        } catch (_: Exception) {
            AdropInitializer.init(application, true)
        }

        try {
            setContentView(R.layout.adrop_splash)
        } catch (_: Exception) {
            setContentView(R.layout.adrop_splash_fallback)
        } finally {
            loadAd()
        }
    }

    override fun onPause() {
        previewTimer?.cancel()
        previewTimer = null
        super.onPause()
    }

    override fun onResume() {
        // This is the same tx id key that loadAd reads; a non-empty value starts SplashPreviewTask
        // 500 ms after resume.
        val preview = prefs().getString("adrop_splash_ad_tx_id", "") ?: ""
        if (preview.isNotEmpty()) {
            previewTimer = Timer().also { it.schedule(SplashPreviewTask(this, preview), 500) }
        }
        super.onResume()
    }

    override fun onDestroy() {
        timeoutTimer?.cancel()
        super.onDestroy()
    }

    fun finishWithNext() {
        // Returns early once the activity is finishing or destroyed, so a second call starts no
        // second activity.
        if (isFinishing || isDestroyed) return
        timeoutTimer?.cancel()
        timeoutTimer = null
        previewTimer?.cancel()
        previewTimer = null
        nextActivityName?.let {
            val nextIntent = Intent(this, Class.forName(it))
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(nextIntent)
        }
        // tryLoadAd returns true when the SDK is not ready, after queuing only the fallback
        // tracker, so the trackers below run only on a ready SDK.
        if (!tryLoadAd()) {
            val isEnabledForSplash = AdropInitializer.isEnabledForSplash()
            val isTestMode = SdkCore.instance.config.testMode
            // The loader is queued only when splash is enabled, test mode is off and the unit id
            // lacks PUBLIC_TEST_UNIT_ID.
            val isReallyEnabled = isEnabledForSplash && !isTestMode && adUnitId?.contains("PUBLIC_TEST_UNIT_ID") == false
            SdkCore.instance.backgroundExecutor.post(suspendTask { SplashTryTracker(SdkCore.instance, this)() })
            SdkCore.instance.backgroundExecutor.post(suspendTask { SplashFallbackTracker(this)() })
            if (isReallyEnabled) {
                SdkCore.instance.backgroundExecutor.post(suspendTask { SplashAdLoader(SdkCore.instance, this)() })
            }
        }
        finish()
    }

    /**
     * Private preferences file that holds the stored unit id, tx id and creative URL read by
     * loadAd and onResume.
     */
    fun prefs(): SharedPreferences = getSharedPreferences("io.adrop.ads.splash_ad", MODE_PRIVATE)

    fun tryLoadAd(): Boolean {
        if (!SdkCore.instance.isReady) {
            SdkCore.instance.backgroundExecutor.post(suspendTask { SplashFallbackTracker(this)() })
            return true
        }
        return false
    }

    fun loadAd() {
        try { imageView = findViewById(R.id.adrop_splash_ad_image)
        } catch (_: Exception) {
            finishWithNext()
        }
        val storedId = prefs().getString("adrop_splash_ad_unit_id", "") ?: ""
        // A stored ad for a different unit id is never shown; the fallback tracker is queued and
        // the screen ends.
        if (storedId != adUnitId) {
            SdkCore.instance.backgroundExecutor.post(suspendTask { SplashFallbackTracker(this)() })
        } else {
            val txId = prefs().getString("adrop_splash_ad_tx_id", "") ?: ""
            val creativeUrl = prefs().getString("adrop_splash_ad_creative", "") ?: ""
            if (txId.isNotEmpty()) {
                val imageFile = try {
                    val imagesDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images")
                    if (!imagesDir.exists()) { imagesDir.mkdirs() }
                    // Cached creatives are named after the CRC32 of the creative
                    val crc = CRC32()
                    crc.update(creativeUrl.toByteArray())
                    // The CRC32 value is appended as a decimal number, which gives the same path
                    // that showImage rebuilds.
                    val file = File(imagesDir, "adrop_ad_" + crc.value + ".png")
                    file
                } catch (_: Exception) { null }
                if (imageFile?.exists() == true) {
                    timeoutTimer?.also { timer ->
                        val delayMs = resources.getInteger(R.integer.adrop_splash_ad_delay).coerceIn(500, 3000)
                        timer.schedule(SplashTimeoutTask(this), delayMs.toLong())
                    }
                    showImage(creativeUrl)
                    return
                }
            }
        }
        // Reached when the unit id differs, the tx id is empty or the image file is missing.
        finishWithNext()
    }

    /**
     * Rebuilds the cached file path from the creative URL the same way loadAd does, then decodes
     * the file into imageView.
     */
    fun showImage(creativeUrl: String) {
        val imageFile = try {
            val imagesDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images")
            if (!imagesDir.exists()) { imagesDir.mkdirs() }
            val crc = CRC32()
            crc.update(creativeUrl.toByteArray())
            File(imagesDir, "adrop_ad_" + crc.value + ".png")
        } catch (_: Exception) { null }

        if (imageFile == null) {
            finishWithNext()
            return
        }

        try {
            // Decode failures leave the image empty and only the timeout ends the screen.
            val bitmap = FileInputStream(imageFile).use { BitmapFactory.decodeStream(it) }
            imageView.setImageBitmap(bitmap)
            imageView.alpha = 0f
            // Deferred to the view's message queue, so sizing runs after the current pass while
            // the image is already transparent for the fade-in.
            imageView.post { layoutImage() }
        } catch (_: Exception) { }
    }
}
