package j7

import f7.AdropSdk
import ka.AdEventType

/**
 * Sends an impression event through the SDK's reporter.
 */
internal suspend fun sendImpression(sdk: AdropSdk, tag: String, adData: AdData) {
    // Tags the impression with the caller's tag.
    sdk.reporter().sendTagged(AdEventType.AD_IMPR, tag, AdData.serialize(adData))
}
