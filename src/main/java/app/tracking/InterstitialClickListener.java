package app.tracking;

import g8.u_2;
import io.adrop.ads.interstitial.AdropInterstitialAdActivity;
import r8.l_2;
import s8.n_2;

public final class InterstitialClickListener extends n_2 implements l_2 {
    public final AdropInterstitialAdActivity activity;

    public InterstitialClickListener(AdropInterstitialAdActivity activity) {
        super(1);
        this.activity = activity;
    }

    /**
     * Forwards the given URL to the activity's open-url action. The argument must be a String or
     * the cast fails.
     */
    @Override
    public final Object b(Object v) {
        String url = (String) v;
        AdropInterstitialAdActivity.sendOpenUrlAction(this.activity, url);
        return u_2.a;
    }
}
