package j7

import f7.AdropSdk
import ka.AdEventType

/**
 * Sends a try event through the SDK's reporter.
 */
internal suspend fun sendTry(sdk: AdropSdk, adData: AdData) {
    // The tag is the fixed text "AD_TRY".
    sdk.reporter().sendTagged(AdEventType.AD_TRY, "AD_TRY", AdData.serialize(adData))
}
