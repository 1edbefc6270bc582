/*
 * Counts screen views from activity lifecycle callbacks and, inside FragmentActivity hosts, from
 * fragment attach, back-stack, ViewPager and Navigation destination events. Each view adds a
 * millisecond timestamp to fragmentTimestamps, keyed by simple class name, or to pageTimestamps
 * for pages reported through recordExternalPage. startedCount follows started minus stopped
 * activities, and when the last one stops a flush task is posted. flushPageTimestamps folds
 * timestamps newer than lastForegroundTime into per-page counts for one three-hour slot and hands
 * them to pageInvokeTask. Ad attachments are kept per unit id and reported through pageAttachTask.
 */
package app.albedor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.viewpager.widget.ViewPager
import app.ads.DeviceInfo
import app.core.SdkCore
import io.adrop.ads.interstitial.AdropInterstitialAdActivity
import io.adrop.ads.popupAd.AdropPopupAdActivity
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity
import io.adrop.ads.splash.AdropSplashAdActivity
import java.util.Calendar
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavController
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prefs.PrefStore
import util.executor.SingleThreadExecutor
import util.executor.suspendTask

class PageTracker(application: Application) : Application.ActivityLifecycleCallbacks {
    val executor = SingleThreadExecutor(PageTracker::class.java)
    var lastForegroundTime: Long = 0
    /**
     * Simple class name of an activity or fragment mapped to the timestamps at which it was seen.
     */
    val fragmentTimestamps = HashMap<String, JSONArray>()
    /**
     * External page name mapped to its timestamps; when it has entries, flushPageTimestamps counts
     * these instead of fragmentTimestamps.
     */
    val pageTimestamps = HashMap<String, JSONArray>()
    /**
     * Started activities minus stopped ones, ad activities included; reaching zero marks the app
     * as leaving the foreground.
     */
    var startedCount = 0
    /**
     * Listeners keyed by activity simple class name, so each activity reuses one listener and
     * onActivityDestroyed can drop it by that name.
     */
    val fragmentCallbacks = HashMap<String, FragmentOnAttachListener>()
    val backStackCallbacks = HashMap<String, FragmentManager.OnBackStackChangedListener>()
    /**
     * Back-stack depth last seen, shared by trackActivity, the navigation listener and
     * trackBackStackChange to tell forward moves from backward ones.
     */
    var lastBackStackSize = 0
    @JvmField
    var currentActivity: Activity? = null
    val prefStore = PrefStore(application)
    var navListener: NavController.OnDestinationChangedListener? = null
    var pagerListener: ViewPagerListener? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        checkAppVersion()
        // Loaded after registration so the 30-second checks compare against the stored value
        // rather than zero.
        lastForegroundTime = prefStore.lastForegroundTime()
    }

    fun checkAppVersion() {
        val current = DeviceInfo.appVersion.value as String?
        val saved = prefStore.getString("adrop_last_app_version", null)
        // A null saved version against a non-null current one also counts as a change and posts
        // the task.
        if (current == saved) return
        executor.post(suspendTask { storeAppVersionTask(this, current) })
    }

    @Throws(JSONException::class)
    fun recordAdAttach(unitId: String, layoutKey: String) {
        // Test units and empty layout keys are never recorded.
        if (layoutKey.isEmpty() || unitId.contains("PUBLIC_TEST_UNIT_ID")) return
        val stored = prefStore.getString("adrop_ad_attached", "{}") ?: "{}"
        val obj = JSONObject(stored)
        if (obj.has(unitId)) {
            val existing = obj.get(unitId) as String
            // Already stored for this unit: nothing is posted, so repeated attachments of one
            // layout send nothing.
            if (existing.contains(layoutKey)) return
        }
        // Layout keys are joined with commas, so {"u1":"a"} plus ("u1","b") becomes {"u1":"a,b"},
        // and the loop below turns it into {"u1":["a","b"]}.
        obj.put(unitId, if (obj.has(unitId)) "${obj[unitId]},${layoutKey}" else layoutKey)
        val result = JSONObject()
        obj.keys().forEach { key ->
            val parts = obj.getString(key).split(",").toList()
            result.put(key, JSONArray(parts))
        }
        // The array form is sent, while the comma form is what pageAttachTask stores for the next
        // call to read.
        executor.post(suspendTask { pageAttachTask(result, this, obj) })
    }

    @Throws(JSONException::class)
    fun recordExternalPage(key: String, page: String) {
        // With no key stored, the caller must pass the literal default string for pages to be
        // counted.
        if (key != prefStore.getString("adrop_external_key", "adrop_external_key")) return
        if (isAdActivity(currentActivity)) return
        // Marks the app as started when no activity start has been seen yet.
        if (startedCount == 0) startedCount++
        val now = System.currentTimeMillis()
        if (pageTimestamps.containsKey(page)) {
            pageTimestamps[page]?.put(now)
        } else {
            pageTimestamps[page] = JSONArray(arrayOf(now))
        }
    }

    // The SDK's own full-screen ad activities are not counted as pages
    fun isAdActivity(activity: Activity?): Boolean {
        // A null activity matches none of these types and yields false.
        return activity is AdropInterstitialAdActivity ||
                activity is AdropRewardedAdActivity ||
                activity is AdropPopupAdActivity ||
                activity is AdropSplashAdActivity
    }

    fun recordFragment(name: String) {
        if (name.isEmpty()) return
        val now = System.currentTimeMillis()
        if (fragmentTimestamps.containsKey(name)) {
            fragmentTimestamps[name]?.put(now)
        } else {
            fragmentTimestamps[name] = JSONArray(arrayOf(now))
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (!isAdActivity(activity)) currentActivity = activity
        startedCount++
        if (!isAdActivity(activity)) {
            val name = activity.localClassName.substringAfterLast(".")
            // Counts are reset only on the first start after at least 30 seconds away, e.g.
            // lastForegroundTime 10,000 and now 45,000 gives 35,000 ms, so both maps are cleared.
            if (startedCount <= 1 && System.currentTimeMillis() - lastForegroundTime >= 30_000) {
                fragmentTimestamps.clear()
                pageTimestamps.clear()
            }
            trackActivity(activity)
            // The activity is added only if onActivityCreated or an earlier start has not already
            // recorded it.
            if (!fragmentTimestamps.containsKey(name)) recordFragment(name)
        }
        SdkCore.instance.session.markActive()
    }

    @Throws(JSONException::class)
    fun onAdShown(unitId: String, page: String) {
        // Ad attachments are recorded only while no external pages have been reported.
        if (pageTimestamps.isNotEmpty()) return
        recordAdAttach(unitId, page)
    }

    fun trackActivity(activity: Activity) {
        if (activity !is FragmentActivity) return
        registerFragmentCallbacks(activity)
        registerBackStackCallbacks(activity)
        val fragmentManager = activity.supportFragmentManager
        for (i in fragmentManager.fragments.indices) {
            val fragment = fragmentManager.fragments[i]
            val viewPager = fragment.view?.parent
            if (viewPager is ViewPager) {
                viewPager.adapter
                // One ViewPagerListener is shared by every pager; removing it before adding keeps
                // a pager from holding it twice.
                if (pagerListener == null) pagerListener = ViewPagerListener(null, viewPager, this)
                pagerListener?.let {
                    viewPager.removeOnPageChangeListener(it)
                    viewPager.addOnPageChangeListener(it)
                }
            }
            if (fragment is NavHostFragment) {
                attachNavListener(fragment)
            } else {
                // Sets the baseline depth that trackBackStackChange compares against.
                lastBackStackSize = fragmentManager.backStackEntryCount
                // Within 30 seconds of the last foreground time the fragment is not counted, so
                // re-entering the foreground does not count it again.
                if (System.currentTimeMillis() - lastForegroundTime < 30_000) continue
                val name = fragment.javaClass.simpleName
                recordFragment(name)
            }
        }
    }

    fun attachNavListener(fragment: NavHostFragment) {
        if (navListener == null) navListener = NavController.OnDestinationChangedListener { navController, destination, _ ->
            var backStackDepth = 0
            // If the back stack cannot be read, the depth stays 0.
            try { backStackDepth = (navController.currentBackStack.value as List<*>).size } catch (e: Exception) {}
            val previousDepth = lastBackStackSize
            lastBackStackSize = backStackDepth
            // Going back, or staying at the same depth shortly after returning to the foreground, is not a new page
            if (backStackDepth < previousDepth) return@OnDestinationChangedListener
            if (backStackDepth == previousDepth && System.currentTimeMillis() - lastForegroundTime < 30_000) return@OnDestinationChangedListener
            val dest = destination.toString()
            // Takes the last dotted segment after "class=" in the destination text; with no match
            // the name is empty, and recordFragment ignores it.
            var name = Regex("class=([\\w.]+)").find(dest, 0)?.groupValues?.get(1)?.substringAfterLast(".") ?: ""
            recordFragment(name)
        }
        navListener?.let {
            // Remove-then-add keeps each controller to one copy of the shared listener; failures
            // are ignored.
            try { fragment.navController.removeOnDestinationChangedListener(it); fragment.navController.addOnDestinationChangedListener(it) } catch (e: Exception) {}
        }
    }

    fun registerFragmentCallbacks(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager
        val name = activity.localClassName.substringAfterLast(".")
        if (fragmentCallbacks[name] == null) fragmentCallbacks[name] = FragmentOnAttachListener { fragmentManager, fragment -> trackFragmentResumed(this, fragmentManager, fragment) }
        val cb = fragmentCallbacks[name]
        if (cb != null) {
            fm.removeFragmentOnAttachListener(cb)
            fm.addFragmentOnAttachListener(cb)
        }
    }

    fun trackFragmentResumed(tracker: PageTracker, fm: FragmentManager, fragment: Fragment) {
        // Runs on fragment attach; navigation hosts are left to the destination listener.
        if (fragment !is NavHostFragment) recordFragment(fragment.javaClass.simpleName)
    }

    fun registerBackStackCallbacks(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager
        val name = activity.localClassName.substringAfterLast(".")
        // A new listener each time, so it reads this instance's fragment manager; removing the
        // previous one first keeps a restarted activity from getting a duplicate.
        backStackCallbacks[name]?.let { fm.removeOnBackStackChangedListener(it) }
        val cb = FragmentManager.OnBackStackChangedListener { trackBackStackChange(fm, this) }
        backStackCallbacks[name] = cb
        fm.addOnBackStackChangedListener(cb)
    }

    fun trackBackStackChange(fm: FragmentManager, tracker: PageTracker) {
        var fragmentName = ""
        val fragments = fm.fragments
        if (fragments.size > 0) {
            // The last fragment in the manager's list is taken as the one now shown.
            val fragment = fm.fragments[fragments.size - 1]
            fragmentName = fragment.javaClass.simpleName
        }
        // Counts a fragment only when the stack shrank, meaning a pop back to it, and it has no
        // timestamps yet, so a fragment already seen is not counted again on return.
        if (fm.backStackEntryCount < tracker.lastBackStackSize && fragmentName.isNotEmpty() && !tracker.fragmentTimestamps.containsKey(fragmentName)) {
            tracker.recordFragment(fragmentName)
        }
        tracker.lastBackStackSize = fm.backStackEntryCount
    }

    fun flushPageTimestamps(tracker: PageTracker) {
        // Starts from counts kept by an earlier send that was not made or did not succeed, so new
        // views add to them.
        val pagesJson = JSONObject(tracker.prefStore.getString("adrop_pages", null) ?: "{}")
        val timestamps = tracker.pageTimestamps.ifEmpty { tracker.fragmentTimestamps }
        val nowMs = SdkCore.instance.session.startTime
        // Epoch milliseconds modulo one day, so dayStart is the start of the UTC day.
        val dayStart = nowMs - nowMs % 86_400_000
        var bucketStart = dayStart
        // Views are counted per three-hour slot of the day
        for (i in 1..8) {
            // Picks the slot holding nowMs: with nowMs 25,000,000 ms into the day, i=3 is the
            // first with 25,000,000 < 32,400,000, so bucketStart becomes dayStart + 21,600,000.
            if (nowMs < dayStart + i * 10_800_000) {
                bucketStart += (i - 1) * 10_800_000
                break
            }
        }
        val bucketKey = bucketStart.toString()
        for (page in timestamps.keys) {
            val entries = timestamps[page] ?: JSONArray()
            for (i in 0 until entries.length()) {
                val ts = entries.get(i)
                // Only views after lastForegroundTime are counted; two such Home stamps give
                // {"Home":{"<bucketKey>":2}}, added to any stored count.
                if (ts as Long > tracker.lastForegroundTime) {
                    if (!pagesJson.has(page)) pagesJson.put(page, JSONObject())
                    if (!(pagesJson.get(page) as JSONObject).has(bucketKey)) (pagesJson.get(page) as JSONObject).put(bucketKey, 0)
                    (pagesJson.get(page) as JSONObject).put(bucketKey, (pagesJson.get(page) as JSONObject).get(bucketKey) as Int + 1)
                }
            }
        }
        // Nothing new or pending leaves no task to post.
        if (pagesJson.length() == 0) {
            return
        }
        val json = pagesJson.toString()
        val stored = tracker.prefStore.getString("adrop_pages_invoke_list", "[]") ?: "[]"
        val metricsList = JSONArray(stored)
        var shouldRenew = true
        // Sending stops after five sends on the same day; a new day clears the list
        if (metricsList.length() != 0) {
            // The last stored send time, or 0 if it is null or not a Long.
            val lastTs = if (!metricsList.isNull(metricsList.length() - 1)) metricsList.get(metricsList.length() - 1) as? Long ?: 0L else 0L
            val now = System.currentTimeMillis()
            val lastDay = Calendar.getInstance().apply { timeInMillis = lastTs }.get(Calendar.DAY_OF_YEAR)
            val today = Calendar.getInstance().apply { timeInMillis = now }.get(Calendar.DAY_OF_YEAR)
            // Days are compared by local day of year; once five sends share today's date,
            // shouldRenew is false and pageInvokeTask stores the counts instead of sending.
            if (lastDay != today) tracker.prefStore.remove("adrop_pages_invoke_list")
            else if (metricsList.length() >= 5) shouldRenew = false
        }
        tracker.executor.post(suspendTask { pageInvokeTask(shouldRenew, tracker, json) })
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (!isAdActivity(activity)) currentActivity = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (isAdActivity(activity)) return
        currentActivity = activity
        val name = activity.localClassName.substringAfterLast(".")
        // The activity counts as a view at creation; trackActivity then hooks its fragments.
        recordFragment(name)
        trackActivity(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // Postfix decrement compares the old value, so the task is posted only when the last
        // started activity stops.
        if (startedCount-- <= 1) executor.post(suspendTask { flushOnStopTask(this) })
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // With nothing started, all counts, baselines and listeners are cleared and a reset task
        // is posted.
        if (startedCount <= 0) {
            fragmentTimestamps.clear()
            pageTimestamps.clear()
            startedCount = 0
            lastForegroundTime = 0L
            lastBackStackSize = 0
            currentActivity = null
            backStackCallbacks.clear()
            fragmentCallbacks.clear()
            pagerListener = null
            navListener = null
            executor.post(suspendTask { resetSessionTask(this) })
        }
        val name = activity.localClassName.substringAfterLast(".")
        // The destroyed activity's listeners are dropped by name either way, so a new instance
        // registers fresh ones.
        backStackCallbacks.remove(name)
        fragmentCallbacks.remove(name)
    }
}
