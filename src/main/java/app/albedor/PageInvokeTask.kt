package app.albedor

import app.core.SdkCore
import org.json.JSONArray

internal suspend fun pageInvokeTask(
    attachEnabled: Boolean,
    tracker: PageTracker,
    pagesJson: String
) {
    // Not allowed to send now: keep the counts for a later flush
    if (!attachEnabled) {
        tracker.prefStore.putString("adrop_pages", pagesJson)
        return
    }
    // Each successful send appends its time to the invoke list, which flushPageTimestamps uses to
    // cap sends per day.
    val sent = SdkCore.instance.metricsReporter.sendEvent("PAGE_ATS", pagesJson)
    if (sent) {
        val existing = tracker.prefStore.getString("adrop_pages_invoke_list", "[]") ?: "[]"
        val list = JSONArray(existing)
        list.put(System.currentTimeMillis())
        tracker.prefStore.putString("adrop_pages_invoke_list", list.toString())
    }
    // Pending counts are dropped once sent; a failed send keeps them for a later flush.
    if (sent) tracker.prefStore.remove("adrop_pages") else tracker.prefStore.putString("adrop_pages", pagesJson)
}
