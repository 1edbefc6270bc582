package app.splash

import app.core.SdkCore
import event.AdEventType
import io.adrop.ads.splash.AdropSplashAdActivity
import logging.Logger

/** Logs a failed splash ad request and reports it to the server as INVALID for the unit. */
internal class AdFailureLogger(
    private val activity: AdropSplashAdActivity,
) {

    suspend operator fun invoke() {
        Logger(AdFailureLogger::class.java).error("splash ad request failed for ${activity.adUnitId}")
        // A failed request has no txId, so the event name is passed in its place.
        SdkCore.instance.metricsReporter.sendTagged(AdEventType.INVALID, "INVALID", activity.adUnitId)
    }
}
