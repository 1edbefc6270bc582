package ads.rewarded.ui;

import g8.Unit;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import r8.Function0;

import s8.Lambda;

/**
 * Closes the ad on the activity; the read flags value is not used.
 */
public final class ActivityRefreshLambda extends Lambda implements Function0 {
    public ActivityRefreshLambda(AdropRewardedAdActivity activity) {
        super(0);
        this.activity = activity;
    }
    @Override
    public final Object c() {
        AdropRewardedAdActivity activity = this.activity;
        int flags = AdropRewardedAdActivity.DEFAULT_FLAGS;
        activity.closeAd();
        return Unit.INSTANCE;
    }

    public final AdropRewardedAdActivity activity;
}
