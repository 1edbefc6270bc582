package adhost

import ads.banner.BannerAdView
import app.ads.VisibilityCallback
import java.lang.ref.WeakReference

/**
 * The banner's visibility callback. The banner is held weakly: the observer that keeps this
 * callback is a value of ViewImageCache's weak map, keyed by the banner's host.
 */
public class HostListener(banner: BannerAdView) : VisibilityCallback {
    private val bannerRef = WeakReference(banner)

    override fun onVisible() {
        // Does nothing once the banner has been collected or has no host.
        bannerRef.get()?.host?.onVisible()
    }

    /**
     * Hiding needs no action; the impression flag is not reset, so showing the banner again sends
     * nothing.
     */
    override fun onHidden() {
    }
}
