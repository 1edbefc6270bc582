package app.tracking

import android.content.Context
import core.AdSdk
import event.AdEventType
import impression.ImpressionTracker
import model.AdRequestBody
import model.RewardEnvelope
import model.RewardInfo
import app.network.MetricsReporter

internal class AdCreativeLoader(
    private val sdk: AdSdk,
    private val viewModel: SplashViewModel,
) {

    suspend operator fun invoke() {
        val client = sdk.metricsReporter.client
        val apiResponse = client.sendRequest(client.endpoint.toRequest(AdRequestBody(MetricsReporter.buildEventMeta(viewModel.sessionId))))

        val error = apiResponse.error
        // On a request error, loading is cleared before INVALID is sent, so listeners never see a
        // loading state after the failure.
        if (error != null) {
            viewModel.loading = false
            viewModel.notify(AdEventType.INVALID, error)
            return
        }

        // A missing body or envelope gives a null rewardInfo, which is still passed on below.
        val rewardInfo = (apiResponse.body?.data as RewardEnvelope?)?.info

        // If the context has already been collected, no creative is fetched.
        viewModel.contextRef.get()?.let { context ->
            sdk.executor.execute {
                fetchAndShowCreative(rewardInfo, context, viewModel)
            }
        }
    }

    companion object {

        fun fetchAndShowCreative(reward: RewardInfo?, context: Context, viewModel: SplashViewModel) {
            ImpressionTracker.track(
                reward?.txId ?: "",
                CreativeLoadBlock(context),
                reward?.creativeUrl,
                ViewPagerListener(viewModel, reward),
            )
        }
    }
}
