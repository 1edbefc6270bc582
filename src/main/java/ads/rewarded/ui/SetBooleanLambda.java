package ads.rewarded.ui;

import g8.Unit;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import r8.Function1;

import s8.Lambda;

/**
 * Applies the page's mute flag to the activity; a null argument fails the unboxing.
 */
public final class SetBooleanLambda extends Lambda implements Function1 {
    public SetBooleanLambda(AdropRewardedAdActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object b(Object v1) {
        boolean v = (Boolean) v1;
        AdropRewardedAdActivity activity = this.activity;
        int flags = AdropRewardedAdActivity.DEFAULT_FLAGS;
        activity.setMuted(v);
        return Unit.INSTANCE;
    }

    public final AdropRewardedAdActivity activity;
}
