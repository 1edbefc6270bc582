/*
 * Wraps a no-argument Kotlin function around an AdropInterstitialAdActivity, so invoking it calls
 * the activity's closeAd and returns Unit.
 */
package app.tracking;

import kotlin.Unit;
import io.adrop.ads.interstitial.AdropInterstitialAdActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InterstitialCloseListener extends Lambda implements Function0 {
    public final AdropInterstitialAdActivity activity;

    public InterstitialCloseListener(AdropInterstitialAdActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.closeAd();
        return Unit.INSTANCE;
    }
}
