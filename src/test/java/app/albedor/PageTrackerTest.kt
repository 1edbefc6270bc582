/*
 * Exercises PageTracker, which counts page views by activity and fragment name and sends them as
 * PAGE_ATS events. It also reports which pages showed an ad unit, as PAGE_ATTACH events. Views are
 * recorded as Robolectric activities move through their lifecycle and are counted in three-hour
 * slots based on the session start time. Sends run on the tracker's single-thread executor, so
 * tests call drain before asserting on what the server saw. Stored state lives in
 * tracker.prefStore, which some tests seed with earlier sends.
 */
package app.albedor

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.SdkCore
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.AdServerStub
import testing.TestSdk
import util.executor.suspendTask

@RunWith(RobolectricTestRunner::class)
class PageTrackerTest {
    class HomeActivity : Activity()

    class ShopActivity : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // commitNow attaches the fragment synchronously during onCreate, so its page is
            // counted together with the activity's.
            supportFragmentManager.beginTransaction().add(android.R.id.content, ShopFragment()).commitNow()
        }
    }

    class ShopFragment : Fragment()

    /**
     * Three hours in milliseconds: 3 × 3 600 000.
     */
    private val slot = 10_800_000L
    private lateinit var server: AdServerStub
    private lateinit var tracker: PageTracker

    @Before
    fun startServer() {
        server = TestSdk.start()
        tracker = SdkCore.instance.pageTracker
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) = assertTrue(TestSdk.waitFor(condition))

    /** Waits until the tracker's single thread has run everything posted so far. */
    private fun drain() {
        val done = CountDownLatch(1)
        // The executor runs tasks one at a time in posting order, so once this latch counts down,
        // every earlier task has run.
        tracker.executor.post(suspendTask { done.countDown() })
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    /**
     * Returns the payloads of the events with this name, from server entries of the form "NAME
     * payload".
     */
    private fun sent(event: String) = server.events().filter { it.startsWith("$event ") }.map { it.substringAfter(" ") }

    @Test
    fun startedPagesAreSentOnceAsPageAtsAndAnAttachOncePerPage() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.pause()
        val shop = Robolectric.buildActivity(ShopActivity::class.java).setup()
        home.stop()
        // The shop activity is still started, so nothing has been sent yet; the send comes once it
        // stops as well.
        assertTrue(sent("PAGE_ATS").isEmpty())
        shop.pause().stop()
        waitFor { sent("PAGE_ATS").isNotEmpty() }
        drain()
        // Stopping two activities produced a single PAGE_ATS.
        assertEquals(1, sent("PAGE_ATS").size)

        val pages = JSONObject(sent("PAGE_ATS")[0])
        val start = SdkCore.instance.session.startTime
        // The slot key is the session start rounded down to a multiple of 10 800 000. For example,
        // a start of 11 000 000 gives 10 800 000.
        val current = (start - start % slot).toString()
        // Keys are class names without the package, so the nested activities keep their
        // PageTrackerTest$ prefix while the fragment's name stands alone.
        assertEquals(setOf("PageTrackerTest\$HomeActivity", "PageTrackerTest\$ShopActivity", "ShopFragment"), pages.keys().asSequence().toSet())
        for (page in pages.keys()) assertEquals(listOf(current), pages.getJSONObject(page).keys().asSequence().toList())
        // Each activity started once, so its count in the slot is 1.
        assertEquals(1, pages.getJSONObject("PageTrackerTest\$HomeActivity").getInt(current))
        assertEquals(1, pages.getJSONObject("PageTrackerTest\$ShopActivity").getInt(current))

        tracker.onAdShown("unit-banner", "ShopFragment")
        waitFor { sent("PAGE_ATTACH").isNotEmpty() }
        // The payload maps each unit id to an array of page names.
        assertEquals("ShopFragment", JSONObject(sent("PAGE_ATTACH")[0]).getJSONArray("unit-banner").getString(0))
        // The attached pages are stored once the server has taken the event.
        waitFor { tracker.prefStore.getString("adrop_ad_attached", null) != null }
        // Showing the same unit on the same page again sends nothing more, because that pair is
        // already stored.
        tracker.onAdShown("unit-banner", "ShopFragment")
        drain()
        assertEquals(1, sent("PAGE_ATTACH").size)
    }

    @Test
    fun fiveSendsTodayKeepTheCountsUnsent() {
        val now = System.currentTimeMillis()
        // Seeds the send history with five timestamps from now, that is, five sends today.
        tracker.prefStore.putString("adrop_pages_invoke_list", JSONArray(List(5) { now }).toString())
        tracker.recordFragment("ShopFragment")
        // The flush sees that the day's five sends are used up and skips sending, so the counts
        // stay stored in prefStore.
        tracker.flushPageTimestamps(tracker)
        drain()
        assertTrue(sent("PAGE_ATS").isEmpty())
        assertTrue(JSONObject(tracker.prefStore.getString("adrop_pages", "{}")!!).has("ShopFragment"))
    }

    @Test
    fun viewsAreCountedInTheThreeHourSlotOfTheSessionStart() {
        // Start of the current UTC day: epoch milliseconds rounded down to a multiple of 86 400
        // 000.
        val dayStart = System.currentTimeMillis().let { it - it % 86_400_000 }
        // 04:10 UTC lies in the second slot of the day, which starts at 03:00.
        SdkCore.instance.session.startTime = dayStart + 4 * 3_600_000 + 600_000
        tracker.recordFragment("ShopFragment")
        tracker.flushPageTimestamps(tracker)
        waitFor { sent("PAGE_ATS").isNotEmpty() }
        val counts = JSONObject(sent("PAGE_ATS")[0]).getJSONObject("ShopFragment")
        // 04:10 rounds down to 03:00, so the count is stored under dayStart + 10 800 000.
        assertEquals(1, counts.getInt((dayStart + slot).toString()))
    }

    @Test
    fun returnWithinThirtySecondsKeepsEarlierViews() {
        tracker.recordFragment("EarlierPage")
        // Foreground time set 10 s back: starting an activity now keeps the pages recorded
        // earlier.
        tracker.lastForegroundTime = System.currentTimeMillis() - 10_000
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertTrue(tracker.fragmentTimestamps.containsKey("EarlierPage"))
        home.pause().stop()
        drain()

        tracker.recordFragment("EarlierPage")
        // 31 s back is outside the 30 s window, so the new start clears the earlier pages.
        tracker.lastForegroundTime = System.currentTimeMillis() - 31_000
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertFalse(tracker.fragmentTimestamps.containsKey("EarlierPage"))
    }
}
