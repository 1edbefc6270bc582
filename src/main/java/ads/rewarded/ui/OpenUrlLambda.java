/*
 * One-argument function object that forwards a URL string to sendOpenUrl for the activity it
 * captured.
 */
package ads.rewarded.ui;

import kotlin.Unit;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenUrlLambda extends Lambda implements Function1 {
    public OpenUrlLambda(AdropRewardedAdActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object v1) {
        // A non-String argument throws ClassCastException, and a null argument fails the check
        // that follows.
        String v = (String) v1;
        Intrinsics.checkNotNullParameter(v, "v");
        AdropRewardedAdActivity.sendOpenUrl(activity, v);
        return Unit.INSTANCE;
    }

    public final AdropRewardedAdActivity activity;
}
