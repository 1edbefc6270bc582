/*
 * Runs on the background executor and sends the ad query built from the unit's event metadata. If
 * the request fails, it reports the failure to the controller. Otherwise it hands the reward info
 * to the main thread, where the page is registered under its tx id for validation.
 */
package ads.rewarded.ui

import android.content.Context
import app.ads.web.WebViewRegistry
import app.core.SdkCore
import app.network.MetricsReporter
import event.AdEventType
import model.RequestAdQuery
import model.RequestAd
import model.RewardInfo

/** Requests a rewarded ad for the controller's unit and preloads its page; ValidateRewardLambda ends the load. */
class RewardedAdLoader(
    private val sdk: SdkCore,
    private val controller: RewardedController,
) {

    suspend operator fun invoke() {
        val client = sdk.metricsReporter.client
        val apiResponse = client.sendRequest(client.endpoint.query(RequestAdQuery(MetricsReporter.buildEventMeta(controller.unitId))))
        val error = apiResponse.error
        // A failed request clears the loading flag here, so load() can run again, and no page is
        // preloaded.
        if (error != null) {
            controller.loading = false
            controller.postEvent(AdEventType.INVALID, error)
            return
        }
        val rewardInfo = (apiResponse.response?.data as RequestAd?)?.rewardInfo
        (controller.contextRef.get() as Context?)?.let { context ->
            sdk.executor.execute { preload(rewardInfo, context, controller) }
        }
    }

    companion object {
        /** The page goes into a RewardedHost; the video URL is the ad's cover. */
        fun preload(reward: RewardInfo?, context: Context, controller: RewardedController) {
            // Without reward info, the tx id and the cover fall back to empty strings and the
            // creative is null.
            val txId = reward?.id ?: ""
            WebViewRegistry.load(
                txId,
                RewardedHost(context, null),
                reward?.creative,
                ValidateRewardLambda(txId, context, reward, controller, reward?.cover ?: ""),
            )
        }
    }
}
