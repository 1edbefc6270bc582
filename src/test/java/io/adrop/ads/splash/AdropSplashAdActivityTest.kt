/*
 * Tests the splash activity's caching cycle against the AdServerStub. A launch with nothing cached
 * moves on at once and stores the next ad. A later launch of the same unit shows that ad, reports
 * its impression and moves on after the delay. The cache is three preferences plus an image file,
 * and cacheAd writes that state by hand so a test can start from a chosen cache.
 */
package io.adrop.ads.splash

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.widget.ImageView
import io.adrop.ads.R
import java.io.File
import java.util.zip.CRC32
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.AdServerStub
import testing.TestSdk

@RunWith(RobolectricTestRunner::class)
class AdropSplashAdActivityTest {
    /** The host app's activity after the splash. */
    class NextActivity : Activity()

    private lateinit var server: AdServerStub
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up again on each access; the splash keeps its cache in this preferences file.
     */
    private val prefs get() = app.getSharedPreferences("io.adrop.ads.splash_ad", Context.MODE_PRIVATE)
    private val images get() = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images")

    @Before
    fun startServer() {
        server = TestSdk.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) = assertTrue(TestSdk.waitFor(condition))

    /** The splash as a host app sets it up: its own unit id, next activity and delay resources. */
    private fun splash(unit: String, delay: Int): ActivityController<AdropSplashAdActivity> =
        TestSdk.splash(NextActivity::class.java, unit, delay)

    /**
     * The safe calls make this false when no activity was started.
     */
    private fun openedNext(activity: Activity) =
        shadowOf(activity).nextStartedActivity?.component?.className == NextActivity::class.java.name

    /** A cached ad as an earlier launch leaves it: the three preferences and the image file. */
    private fun cacheAd(unit: String): File {
        val creative = server.imageUrl()
        // commit writes synchronously, so the cache is in place before the splash is created.
        prefs.edit().putString("adrop_splash_ad_unit_id", unit).putString("adrop_splash_ad_creative", creative)
            .putString("adrop_splash_ad_tx_id", "tx-cached").commit()
        images.mkdirs()
        // The file name carries the CRC32 of the creative URL's bytes, which ties the file to that
        // URL; one byte is written so the file is not empty.
        val crc = CRC32().apply { update(creative.toByteArray()) }
        return File(images, "adrop_ad_${crc.value}.png").apply { writeBytes(byteArrayOf(1)) }
    }

    @Test
    fun firstLaunchCachesTheNextAdAndSecondLaunchShowsIt() {
        val first = splash("unit-splash", 1000).create().get()
        // With nothing cached, the splash is expected to start the next activity and finish within
        // create, while the next ad is fetched in the background.
        assertTrue(openedNext(first))
        assertTrue(first.isFinishing)
        waitFor { prefs.getString("adrop_splash_ad_tx_id", "")!!.isNotEmpty() }
        assertEquals("unit-splash", prefs.getString("adrop_splash_ad_unit_id", null))
        assertEquals(server.imageUrl(), prefs.getString("adrop_splash_ad_creative", null))
        assertTrue(server.events().contains("AD_TRY AD_TRY@unit-splash"))
        // The request's meta.sessionId is expected to carry the unit id.
        assertEquals("unit-splash", server.lastVariables("RequestAd").getJSONObject("meta").getString("sessionId"))
        waitFor { images.listFiles()?.any { it.name.startsWith("adrop_ad_") && it.length() > 0 } == true }

        val txId = prefs.getString("adrop_splash_ad_tx_id", "")
        val second = splash("unit-splash", 1000).create().start().resume().get()
        // The cached ad is on screen, so the next activity must not have been started yet.
        assertFalse(openedNext(second))
        assertNotNull(second.findViewById<ImageView>(R.id.adrop_splash_ad_image).drawable)
        waitFor { server.events().contains("AD_IMPR $txId@unit-splash") }
        waitFor { second.isFinishing }
        assertTrue(openedNext(second))
    }

    @Test
    fun failedRequestReportsInvalidAndStillMovesOn() {
        // For this unit, the test expects the next activity at once, an INVALID event on the
        // server, and no cached tx id.
        val activity = splash("unit-empty", 1000).create().get()
        assertTrue(openedNext(activity))
        waitFor { server.events().contains("INVALID INVALID@unit-empty") }
        assertEquals("", prefs.getString("adrop_splash_ad_tx_id", ""))
    }

    @Test
    fun cacheOfAnotherUnitIsNotShown() {
        // The cache belongs to another unit, so the splash must act as if nothing were cached.
        cacheAd("unit-splash-old")
        val activity = splash("unit-splash", 1000).create().get()
        assertTrue(openedNext(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun delayIsClampedToThreeSeconds() {
        cacheAd("unit-splash")
        // A valid cache makes the splash wait instead of finishing in create.
        val activity = splash("unit-splash", 60_000).create().start().resume().get()
        assertFalse(activity.isFinishing)
        // waitFor gives up after about ten seconds, long before the unclamped 60 s.
        waitFor { activity.isFinishing }
        assertTrue(openedNext(activity))
    }
}
