package app.tracking

import app.core.SdkCore
import event.AdEventType

internal class AdClickTracker(
    private val sdk: SdkCore,
    private val receiver: InterstitialAdReceiver,
    private val adId: String,
) {

    suspend operator fun invoke() {
        // The click result overwrites receiver.clicked each time, so only the latest send is
        // kept.
        receiver.clicked = sdk.metricsReporter.sendTagged(AdEventType.AD_CLICK, adId, receiver.unitId)
    }
}
