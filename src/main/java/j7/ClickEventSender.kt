package j7

import b.RewardInfo
import f7.AdropSdk
import ka.AdEventType

/**
 * Sends a click event through the SDK's reporter.
 */
internal suspend fun sendClick(sdk: AdropSdk, request: RewardInfo, adData: AdData) {
    // Tags the click with the reward info id.
    sdk.reporter().sendTagged(AdEventType.AD_CLICK, request.id, AdData.serialize(adData))
}
