package app.splash

import io.adrop.ads.splash.AdropSplashAdActivity

/**
 * Runs whenever the splash moves on (SDK not ready, another unit's cache, or after the splash):
 * the cached creative has had its turn, so the image files are cleared for the next ad.
 */
internal class SplashFallbackTracker(
    private val activity: AdropSplashAdActivity,
) {

    suspend operator fun invoke() {
        // Runs on every path that moves on, so clearing must be safe to repeat.
        activity.clearCachedImages()
    }
}
