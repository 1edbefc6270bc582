/*
 * Drives a BannerAdView through loading, rendering, an on-screen impression, a link click and
 * destroy, checking two things: the listener callbacks collected in heard and the events the
 * AdServerStub recorded. Each test uses showBanner to put a new banner into a visible Activity,
 * calls load, and then uses waitFor to pump the main looper until the network work and the
 * main-thread posts have landed. setUp starts the server through TestSdk before each test and
 * tearDown stops it afterwards. Impressions need showHost first, because the host WebView
 * otherwise keeps a zero size.
 */
package ads.banner

import adhost.AdHostView
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import errors.AdResponse
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubs.AdServerStub
import testing.TestSdk

@RunWith(RobolectricTestRunner::class)
class BannerAdViewTest {
    private lateinit var server: AdServerStub
    /**
     * Listener callbacks in arrival order, each as a short tag; the two failure callbacks append
     * their AdResponse. waitFor prints this list on timeout.
     */
    private val heard = mutableListOf<String>()
    private val listener = object : BannerAdViewListener {
        override fun onAdReceived(view: BannerAdView) { heard += "received" }
        override fun onAdFailedToReceive(view: BannerAdView, error: AdResponse) { heard += "failed $error" }
        override fun onError(view: BannerAdView, error: AdResponse) { heard += "error $error" }
    }

    @Before
    fun setUp() {
        server = TestSdk.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun bannerLoadsAndSendsImpressionAndClick() {
        val banner = showBanner("banner-home")
        banner.load()
        // Loading finishes off the main thread, so the test polls until the first callback
        // arrives.
        waitFor { heard.isNotEmpty() }
        assertEquals(listOf("received"), heard)
        val host = banner.getChildAt(0) as AdHostView
        // The served markup reaches the WebView through loadDataWithBaseURL. The shadow keeps the
        // last such call, and the check only looks for the landing path in it.
        assertTrue(shadowOf(host).lastLoadDataWithBaseURL.data.contains("/landing"))
        // Exactly one load attempt reached the server.
        assertEquals(1, events("AD_TRY").size)

        // On screen: the visibility check polls every 200 ms.
        showHost(banner)
        waitFor { events("AD_IMPR").size == 1 }
        // The impression text ends with "@" and the unit id, which ties it to this banner.
        assertTrue(events("AD_IMPR")[0].endsWith("@banner-home"))

        // The page's link is tapped.
        val link = server.baseUrl() + "/landing"
        // Calls the WebView client directly, as a tap on the link would. The banner is expected to
        // open the link in an external ACTION_VIEW activity.
        host.webViewClient.shouldOverrideUrlLoading(host, link)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(link), intent.data)
        waitFor { events("AD_CLICK").size == 1 }

        // Destroyed: the visibility checks stop.
        banner.destroy()
        // 400 ms covers two check intervals, so any check still posted would have run and posted
        // the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // A next scheduled time of ZERO means the main looper has nothing queued, so no visibility
        // check is still posted.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun impressionAndClickAreSentOncePerAd() {
        val banner = showBanner("banner-once")
        banner.load()
        waitFor { heard.isNotEmpty() }
        val host = showHost(banner)
        waitFor { events("AD_IMPR").isNotEmpty() }
        // Two taps on the same ad: the test expects two started activities but only one AD_CLICK.
        repeat(2) { host.webViewClient.shouldOverrideUrlLoading(host, server.baseUrl() + "/landing") }
        waitFor { events("AD_CLICK").isNotEmpty() }
        // Five more visibility checks, 200 ms apart, and time for any further events to arrive.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
        // Real time for background sends to reach the server, since idling the looper does not
        // wait for other threads.
        Thread.sleep(500)
        assertEquals(1, events("AD_IMPR").size)
        assertEquals(1, events("AD_CLICK").size)
        // generateSequence pulls started intents until nextStartedActivity returns null, so this
        // counts every activity opened: one per tap.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).let { app ->
            generateSequence { app.nextStartedActivity }.count()
        })
    }

    @Test
    fun adOfAnotherFormatIsNotValidForABanner() {
        // The stand-in answers an interstitial unit with a non-empty id and format 2.
        val banner = showBanner("interstitial-unit")
        banner.load()
        waitFor { heard.isNotEmpty() }
        // A wrong format is reported as no fill through onAdFailedToReceive, and no markup was
        // loaded into the WebView.
        assertEquals(listOf("failed ${AdResponse.ERROR_CODE_AD_NO_FILL}"), heard)
        assertNull(shadowOf(banner.getChildAt(0) as AdHostView).lastLoadDataWithBaseURL)
    }

    @Test
    fun emptyUnitIdGivesInvalidUnitAndNoRequest() {
        val banner = showBanner("")
        banner.load()
        // Idling and sleeping give a request every chance to happen, so the checks below show that
        // none did.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
        Thread.sleep(300)
        // An invalid unit comes through onError, not onAdFailedToReceive.
        assertEquals(listOf("error ${AdResponse.ERROR_CODE_INVALID_UNIT}"), heard)
        // The server saw no RequestAd query and no event starting with "AD_".
        assertNull(server.lastVariables("RequestAd"))
        assertTrue(events("AD_").isEmpty())
    }

    private fun showBanner(unitId: String): BannerAdView {
        // setup() drives the activity to resumed and visible() attaches its window, so the banner
        // can lay out and count as on screen.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val banner = BannerAdView(activity, unitId)
        banner.listener = listener
        activity.setContentView(banner)
        return banner
    }

    /**
     * Robolectric's WebView leaves its frame to the (absent) browser engine, so it stays 0 x 0: the
     * host is given the banner's size, as the engine gives a real one.
     */
    private fun showHost(banner: BannerAdView): AdHostView {
        val host = banner.getChildAt(0) as AdHostView
        // mRight and mBottom are View's frame fields. With mLeft and mTop still at 0, this gives
        // the host the banner's width and height.
        ReflectionHelpers.setField(host, "mRight", banner.width)
        ReflectionHelpers.setField(host, "mBottom", banner.height)
        return host
    }

    private fun events(prefix: String) = server.events().filter { it.startsWith(prefix) }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 10 s of wall-clock time.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; heard $heard, events ${server.events()}" }
            // Each round advances the main looper's clock by 50 ms, running due posted and delayed
            // tasks, then sleeps 20 ms so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
