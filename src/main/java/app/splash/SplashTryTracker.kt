/*
 * Reports an AD_TRY event for the splash activity's ad unit, with the literal "AD_TRY" as the ad
 * id.
 */
package app.splash

import app.core.SdkCore
import event.AdEventType
import io.adrop.ads.splash.AdropSplashAdActivity

internal class SplashTryTracker(
    private val sdk: SdkCore,
    private val activity: AdropSplashAdActivity,
) {

    suspend operator fun invoke() {
        sdk.metricsReporter.sendTagged(AdEventType.AD_TRY, "AD_TRY", activity.adUnitId)
    }
}
