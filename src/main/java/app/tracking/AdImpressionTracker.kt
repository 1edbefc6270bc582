/*
 * Sends an AD_IMPR event tagged with the given ad id and the receiver's unit id through the
 * metrics reporter.
 */
package app.tracking

import app.core.SdkCore
import event.AdEventType

internal class AdImpressionTracker(
    private val sdk: SdkCore,
    private val receiver: InterstitialAdReceiver,
    private val adId: String,
) {

    suspend operator fun invoke() {
        sdk.metricsReporter.sendTagged(AdEventType.AD_IMPR, adId, receiver.unitId)
    }
}
