package app.splash

import app.ads.ImageRepository
import core.AdSdk
import event.AdEventType
import io.adrop.ads.splash.AdropSplashAdActivity
import model.AdRequestBody
import model.RewardEnvelope
import app.network.MetricsReporter
import java.net.URL

internal class SplashAdLoader(
    private val sdk: AdSdk,
    private val activity: AdropSplashAdActivity,
) {

    suspend operator fun invoke() {
        // A null ad unit id becomes empty, so the request and the stored preferences still get a
        // string.
        val adUnitId = activity.adUnitId ?: ""
        val client = sdk.metricsReporter.client
        val apiResponse = client.sendRequest(
            client.endpoint.toRequest(
                AdRequestBody(MetricsReporter.buildEventMeta(adUnitId))
            )
        )
        val reward = (apiResponse.body?.data as RewardEnvelope?)?.info
        val adTxId = reward?.txId ?: ""
        val creativeJson = reward?.creativeUrl ?: ""
        // The creative is only usable when it parses as a URL.
        val valid = try {
            URL(creativeJson)
            true
        } catch (e: Exception) {
            false
        }

        // An error, an empty transaction id or a creative that does not parse each count as a
        // failure.
        if (apiResponse.error != null || adTxId.isEmpty() || !valid) {
            AdSdk.instance.scope.launch(AdFailureLogger(activity))
            activity.notifyResult(AdEventType.INVALID, apiResponse.error)
        } else {
            // The empty callback means the result of saving the image is not waited on or checked.
            ImageRepository.instance.saveCreativeImage(
                activity,
                creativeJson,
                {},
            )
            // commit() writes synchronously, so the preferences are stored before VALID is sent.
            activity.sharedPreferences()
                .edit()
                .putString("adrop_splash_ad_unit_id", adUnitId)
                .putString("adrop_splash_ad_creative", creativeJson)
                .putString("adrop_splash_ad_tx_id", adTxId)
                .commit()
            activity.notifyResult(AdEventType.VALID, null)
        }
    }
}
