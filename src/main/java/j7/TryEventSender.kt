package j7

import app.core.SdkCore
import event.AdEventType

/**
 * Sends a try event through the SDK's reporter.
 */
internal suspend fun sendTry(sdk: SdkCore, adData: AdData) {
    // The tag is the fixed text "AD_TRY".
    sdk.metricsReporter.sendTagged(AdEventType.AD_TRY, "AD_TRY", AdData.serialize(adData))
}
