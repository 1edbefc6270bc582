/*
 * Sends an AD_TRY event for the receiver's unit, passing the literal "AD_TRY" as the ad id.
 */
package app.tracking

import app.core.SdkCore
import event.AdEventType

internal class AdTryTracker(
    private val sdk: SdkCore,
    private val receiver: InterstitialAdReceiver,
) {

    suspend operator fun invoke() {
        sdk.metricsReporter.sendTagged(AdEventType.AD_TRY, "AD_TRY", receiver.unitId)
    }
}
