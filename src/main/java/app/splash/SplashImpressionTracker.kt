package app.splash

import app.core.SdkCore
import event.AdEventType
import io.adrop.ads.splash.AdropSplashAdActivity

internal class SplashImpressionTracker(
    private val sdk: SdkCore,
    private val adId: String,
    private val activity: AdropSplashAdActivity,
) {

    suspend operator fun invoke() {
        // The splash impression is tagged with the activity's ad unit id (empty when the resource is).
        sdk.metricsReporter.sendTagged(AdEventType.AD_IMPR, adId, activity.adUnitId)
    }
}
