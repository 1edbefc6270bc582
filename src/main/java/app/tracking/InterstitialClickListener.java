/*
 * Adapts a one-argument Kotlin function to AdropInterstitialAdActivity: each invocation casts its
 * argument to a URL string, passes it with the activity to sendOpenUrlAction and returns Unit.
 */
package app.tracking;

import kotlin.Unit;
import io.adrop.ads.interstitial.AdropInterstitialAdActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InterstitialClickListener extends Lambda implements Function1 {
    public final AdropInterstitialAdActivity activity;

    public InterstitialClickListener(AdropInterstitialAdActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object v) {
        String url = (String) v;
        AdropInterstitialAdActivity.sendOpenUrlAction(this.activity, url);
        return Unit.INSTANCE;
    }
}
