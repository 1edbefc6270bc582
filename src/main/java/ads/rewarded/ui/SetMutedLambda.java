/*
 * One-argument function object that applies a boolean mute request through setMuted on the
 * captured activity.
 */
package ads.rewarded.ui;

import kotlin.Unit;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class SetMutedLambda extends Lambda implements Function1 {
    public SetMutedLambda(AdropRewardedAdActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object v1) {
        // Unboxing means a null argument throws NullPointerException.
        boolean v = (Boolean) v1;
        activity.setMuted(v);
        return Unit.INSTANCE;
    }

    public final AdropRewardedAdActivity activity;
}
