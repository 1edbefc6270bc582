package ad;

import errors.AdResponse;

/** Callbacks of an interstitial ad; they run on the main thread. */
public interface AdListener {
    void onAdLoaded(AdInstance ad);

    /**
     * The load failed; error gives the reason.
     */
    void onAdFailed(AdInstance ad, AdResponse error);

    void onAdOpened(AdInstance ad);

    void onAdImpression(AdInstance ad);

    void onAdClicked(AdInstance ad);

    void onAdClosed(AdInstance ad);

    void onAdError(AdInstance ad, AdResponse error);
}
