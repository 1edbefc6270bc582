package j7

import model.RewardInfo
import app.core.SdkCore
import event.AdEventType

/**
 * Sends a click event through the SDK's reporter.
 */
internal suspend fun sendClick(sdk: SdkCore, request: RewardInfo, adData: AdData) {
    // Tags the click with the reward info id.
    sdk.metricsReporter.sendTagged(AdEventType.AD_CLICK, request.id, AdData.serialize(adData))
}
