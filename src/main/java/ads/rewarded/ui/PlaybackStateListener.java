package ads.rewarded.ui;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import k0.c1_2;

public final class PlaybackStateListener implements c1_2.d_2 {
    public final AdropRewardedAdActivity activity;

    @Override
    public final void N(int playbackState) {
        c1_2.d_2.super.N(playbackState);

        // 4: playback has ended
        if (playbackState == 4) {
            activity.completed = true;
            activity.abandonAudioFocus();
        }
    }

    public PlaybackStateListener(AdropRewardedAdActivity activity) {
        this.activity = activity;
    }
}
