package j7

import app.core.SdkCore
import event.AdEventType

/**
 * Sends an impression event through the SDK's reporter.
 */
internal suspend fun sendImpression(sdk: SdkCore, tag: String, adData: AdData) {
    // Tags the impression with the caller's tag.
    sdk.metricsReporter.sendTagged(AdEventType.AD_IMPR, tag, AdData.serialize(adData))
}
