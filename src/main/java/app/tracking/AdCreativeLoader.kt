/*
 * Requests an ad for the receiver's unit and hands the returned reward to the web view registry
 * for loading. A request error clears the receiver's validating flag and posts INVALID. Otherwise
 * the load runs on the SDK executor, but only when the receiver's context is still available.
 */
package app.tracking

import android.content.Context
import app.core.SdkCore
import event.AdEventType
import app.ads.web.WebViewRegistry
import model.RequestAdQuery
import model.RequestAd
import model.RewardInfo
import app.network.MetricsReporter

internal class AdCreativeLoader(
    private val sdk: SdkCore,
    private val receiver: InterstitialAdReceiver,
) {

    suspend operator fun invoke() {
        val client = sdk.metricsReporter.client
        val apiResponse = client.sendRequest(client.endpoint.query(RequestAdQuery(MetricsReporter.buildEventMeta(receiver.unitId))))

        val error = apiResponse.error
        if (error != null) {
            receiver.validating = false
            receiver.postEvent(AdEventType.INVALID, error)
            return
        }

        val rewardInfo = (apiResponse.response?.data as RequestAd?)?.rewardInfo

        // If contextRef yields null, no load starts and no event is posted, so validating stays as
        // it was.
        receiver.contextRef.get()?.let { context ->
            sdk.executor.execute {
                fetchAndShowCreative(rewardInfo, context, receiver)
            }
        }
    }

    companion object {

        fun fetchAndShowCreative(reward: RewardInfo?, context: Context, receiver: InterstitialAdReceiver) {
            WebViewRegistry.load(
                reward?.id ?: "",
                AdSession(context, null),
                reward?.creative,
                ValidationAction(receiver, reward),
            )
        }
    }
}
