/*
 * Reports the ad-attach payload as a PAGE_ATTACH event and stores the flat unit-to-layouts map
 * only if that send succeeds.
 */
package app.albedor

import app.core.SdkCore
import org.json.JSONObject

internal suspend fun pageAttachTask(
    attachJson: JSONObject,
    tracker: PageTracker,
    pagesJson: JSONObject
) {
    val sent = SdkCore.instance.metricsReporter.sendEvent("PAGE_ATTACH", attachJson.toString())
    if (sent) tracker.prefStore.putString("adrop_ad_attached", pagesJson.toString())
    return
}
