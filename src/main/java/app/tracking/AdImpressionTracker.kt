package app.tracking

import core.AdSdk
import event.AdEventType

internal class AdImpressionTracker(
    private val sdk: AdSdk,
    private val viewModel: SplashViewModel,
    private val adId: String,
) {

    suspend operator fun invoke() {
        // Impressions are tagged with the view model's session id, and the send result is not
        // stored.
        sdk.metricsReporter.sendTagged(AdEventType.AD_IMPR, adId, viewModel.sessionId)
    }
}
