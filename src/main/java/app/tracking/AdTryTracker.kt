package app.tracking

import core.AdSdk
import event.AdEventType

internal class AdTryTracker(
    private val sdk: AdSdk,
    private val viewModel: SplashViewModel,
) {

    suspend operator fun invoke() {
        // Tries have no ad id, so the literal "AD_TRY" is sent in its place.
        sdk.metricsReporter.sendTagged(AdEventType.AD_TRY, "AD_TRY", viewModel.sessionId)
    }
}
