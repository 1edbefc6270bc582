package app.tracking

import core.AdSdk
import event.AdEventType

internal class AdClickTracker(
    private val sdk: AdSdk,
    private val viewModel: SplashViewModel,
    private val adId: String,
) {

    suspend operator fun invoke() {
        // The click result overwrites viewModel.tracked each time, so only the latest send is
        // kept.
        viewModel.tracked = sdk.metricsReporter.sendTagged(AdEventType.AD_CLICK, adId, viewModel.sessionId)
    }
}
