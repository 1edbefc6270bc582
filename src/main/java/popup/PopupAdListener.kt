package popup

import errors.AdResponse

/** The app's popup callbacks, on the main thread. */
interface PopupAdListener {
    /**
     * Called after load found at least one creative with an image.
     */
    fun onAdReceived(ad: PopupAd)

    fun onAdFailedToReceive(ad: PopupAd, error: AdResponse)

    fun onAdImpression(ad: PopupAd)

    fun onAdClicked(ad: PopupAd)

    fun onAdDismissed(ad: PopupAd)

    /** The popup had nothing to show (or could not be set up) and closed at once. */
    fun onAdFailedToShow(ad: PopupAd)
}
