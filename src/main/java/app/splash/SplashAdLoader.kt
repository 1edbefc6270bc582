/*
 * Requests a splash ad for the activity's ad unit, then either caches it for display or reports it
 * as invalid. On success it saves the creative image and writes the unit id, creative and
 * transaction id to preferences before reporting VALID.
 */
package app.splash

import app.ads.ImageRepository
import app.core.SdkCore
import event.AdEventType
import io.adrop.ads.splash.AdropSplashAdActivity
import model.RequestAdQuery
import model.RequestAd
import app.network.MetricsReporter
import java.net.URL
import util.executor.suspendTask

internal class SplashAdLoader(
    private val sdk: SdkCore,
    private val activity: AdropSplashAdActivity,
) {

    suspend operator fun invoke() {
        // A null ad unit id becomes an empty string, and that empty id is still sent in the event
        // meta.
        val adUnitId = activity.adUnitId ?: ""
        val client = sdk.metricsReporter.client
        val apiResponse = client.sendRequest(
            client.endpoint.query(
                RequestAdQuery(MetricsReporter.buildEventMeta(adUnitId))
            )
        )
        val reward = (apiResponse.response?.data as RequestAd?)?.rewardInfo
        val adTxId = reward?.id ?: ""
        val creativeJson = reward?.creative ?: ""
        // The creative is only usable when it parses as a URL.
        val valid = try {
            URL(creativeJson)
            true
        } catch (e: Exception) {
            false
        }

        // A request error, an empty transaction id or a creative that is not a URL each leads to
        // INVALID. A missing reward gives both empty values, so it fails too.
        if (apiResponse.error != null || adTxId.isEmpty() || !valid) {
            SdkCore.instance.backgroundExecutor.post(suspendTask { AdFailureLogger(activity)() })
            activity.reportEvent(AdEventType.INVALID, apiResponse.error)
        } else {
            ImageRepository.instance.saveCreativeImage(
                activity,
                creativeJson,
                {},
            )
            // commit() writes synchronously, so the stored values exist before VALID is reported.
            activity.prefs()
                .edit()
                .putString("adrop_splash_ad_unit_id", adUnitId)
                .putString("adrop_splash_ad_creative", creativeJson)
                .putString("adrop_splash_ad_tx_id", adTxId)
                .commit()
            activity.reportEvent(AdEventType.VALID, null)
        }
    }
}
