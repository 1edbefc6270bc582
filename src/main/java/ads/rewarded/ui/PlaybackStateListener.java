/*
 * Player listener that marks the rewarded activity completed and gives up its audio focus once
 * playback reaches the ended state.
 */
package ads.rewarded.ui;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import androidx.media3.common.Player;

public final class PlaybackStateListener implements Player.Listener {
    public final AdropRewardedAdActivity activity;

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);

        // Idle, buffering and ready states change nothing here.
        if (playbackState == Player.STATE_ENDED) {
            activity.completed = true;
            activity.abandonAudioFocus();
        }
    }

    public PlaybackStateListener(AdropRewardedAdActivity activity) {
        this.activity = activity;
    }
}
