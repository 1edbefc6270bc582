package ads.banner

import errors.AdResponse

/** Tells the app what happened to a banner's ad. */
public interface BannerAdViewListener {
    /** The ad's creative is loaded into the banner. */
    public fun onAdReceived(view: BannerAdView)

    /** The server gave no valid banner ad for the unit. */
    public fun onAdFailedToReceive(view: BannerAdView, error: AdResponse)

    /** The banner cannot load, as for an empty unit id. */
    public fun onError(view: BannerAdView, error: AdResponse)
}
