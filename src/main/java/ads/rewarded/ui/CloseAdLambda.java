/*
 * No-argument function object that closes the rewarded ad activity it was built with, returning
 * Unit so Function0 callers can invoke it.
 */
package ads.rewarded.ui;

import kotlin.Unit;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CloseAdLambda extends Lambda implements Function0 {
    public CloseAdLambda(AdropRewardedAdActivity activity) {
        super(0);
        this.activity = activity;
    }
    @Override
    public final Object invoke() {
        AdropRewardedAdActivity activity = this.activity;
        int flags = AdropRewardedAdActivity.DEFAULT_FLAGS;
        activity.closeAd();
        return Unit.INSTANCE;
    }

    /**
     * A strong reference, so the activity stays reachable while this lambda is held.
     */
    public final AdropRewardedAdActivity activity;
}
