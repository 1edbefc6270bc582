package ads.rewarded.ui;

import kotlin.Unit;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Closes the ad on the activity.
 */
public final class CloseAdLambda extends Lambda implements Function0 {
    public CloseAdLambda(AdropRewardedAdActivity activity) {
        super(0);
        this.activity = activity;
    }
    @Override
    public final Object invoke() {
        activity.closeAd();
        return Unit.INSTANCE;
    }

    public final AdropRewardedAdActivity activity;
}
