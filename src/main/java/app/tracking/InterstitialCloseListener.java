package app.tracking;

import g8.u_2;
import io.adrop.ads.interstitial.AdropInterstitialAdActivity;
import r8.a_2;
import s8.n_2;

public final class InterstitialCloseListener extends n_2 implements a_2 {
    public final AdropInterstitialAdActivity activity;

    public InterstitialCloseListener(AdropInterstitialAdActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * Closes the held activity's ad every time it is invoked; the returned value carries no data.
     */
    @Override
    public final Object c() {
        AdropInterstitialAdActivity activity = this.activity;
        activity.closeAd();
        return u_2.a;
    }
}
