package ads.rewarded.ui;

import g8.Unit;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import r8.Function1;

import s8.Intrinsics;
import s8.Lambda;

/**
 * Passes a URL string from the page to the activity's open-URL handling; a null value fails the
 * check.
 */
public final class SetStringLambda extends Lambda implements Function1 {
    public SetStringLambda(AdropRewardedAdActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object b(Object v1) {
        String v = (String) v1;
        Intrinsics.f(v, "v");
        AdropRewardedAdActivity.sendOpenUrl(activity, v);
        return Unit.INSTANCE;
    }

    public final AdropRewardedAdActivity activity;
}
