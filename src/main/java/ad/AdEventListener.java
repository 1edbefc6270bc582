package ad;

import errors.AdResponse;

/** Callbacks of a rewarded ad; they run on the main thread. */
public interface AdEventListener {
    void onAdReceived(AdConfig ad);

    /**
     * The load failed; error gives the reason, for example no fill.
     */
    void onAdFailedToReceive(AdConfig ad, AdResponse error);

    void onAdOpened(AdConfig ad);

    void onAdImpression(AdConfig ad);

    void onAdClicked(AdConfig ad);

    void onAdClosed(AdConfig ad);

    /**
     * Showing failed, as distinct from a failed load.
     */
    void onAdFailedToShow(AdConfig ad, AdResponse error);
}
