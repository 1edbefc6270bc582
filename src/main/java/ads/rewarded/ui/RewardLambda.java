/*
 * Two-argument function object that passes a reward quantity and a display amount to
 * sendRewardEarned for the captured activity.
 */
package ads.rewarded.ui;

import kotlin.Unit;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class RewardLambda extends Lambda implements Function2 {
    public RewardLambda(AdropRewardedAdActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object v1, Object v2) {
        // Both arguments arrive as boxed Numbers and are narrowed to int. A non-Number argument
        // throws ClassCastException.
        int quantity = ((Number) v1).intValue();
        int amountToShow = ((Number) v2).intValue();
        AdropRewardedAdActivity.sendRewardEarned(activity, quantity, amountToShow);
        return Unit.INSTANCE;
    }

    public final AdropRewardedAdActivity activity;
}
