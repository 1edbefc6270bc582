package app.albedor

import sdk.AdSdk
import org.json.JSONObject

internal suspend fun PageAttachTask(
    attachJson: JSONObject,
    tracker: PageTracker,
    pagesJson: JSONObject
) {
    val sent = AdSdk.instance.metricsReporter().sendEvent("PAGE_ATTACH", attachJson.toString())
    // The attached map is saved only after the event is sent, so an unsent map is rebuilt and
    // resent by the next recordAdAttach call.
    if (sent) tracker.prefStore.putString("adrop_ad_attached", pagesJson.toString())
    return
}
