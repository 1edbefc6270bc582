/*
 * Shows a loaded rewarded ad full-screen by pairing a player view and a page that were registered
 * under the ad's tx id, and reports what happens to the caller's ResultReceiver. onCreate looks
 * both up, lays the page over the video, hands the page's reward, mute, click and close requests
 * to objects holding this activity, starts a CountdownTask every second and sends opened then
 * impression. onResume and onPause start and stop playback. onDestroy cancels the timer, releases
 * the player and drops both registry entries. Every report goes through send, which stamps the
 * action into the Bundle under result code 1003.
 */
package io.adrop.ads.rewardedAd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import ads.rewarded.ui.CloseAdLambda;
import ads.rewarded.ui.CountdownTask;
import ads.rewarded.ui.PlaybackStateListener;
import ads.rewarded.ui.RewardLambda;
import ads.rewarded.ui.RewardedHost;
import ads.rewarded.ui.OpenUrlLambda;
import ads.rewarded.ui.SetMutedLambda;

import app.ads.web.WebViewRegistry;

import java.util.Timer;

import unnamed.PlayerRegistry;

/**
 * Plays a loaded rewarded ad: the prepared video under its page. Reports to the ad's receiver with
 * result 1003: 3003 opened, 3000 impression, 3001 click (with URL), 3005 reward, 3002 closed and
 * 3004 when the ad cannot be shown.
 */
public final class AdropRewardedAdActivity extends Activity {
    /**
     * Passed to setFlags as both value and mask, so only the fullscreen bit of the window flags
     * changes.
     */
    public static final int DEFAULT_FLAGS = WindowManager.LayoutParams.FLAG_FULLSCREEN;

    public String txId;
    public Timer progressTimer;
    /**
     * Once true, onResume no longer restarts playback.
     */
    public boolean completed;
    public ResultReceiver resultReceiver;
    public Player player;
    /**
     * Audio focus is given up by listener identity, so the same object must reach both
     * requestAudioFocus and abandonAudioFocus.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(DEFAULT_FLAGS, DEFAULT_FLAGS);
        Intent intent = getIntent();
        resultReceiver = intent.getParcelableExtra("rewarded_result_receiver");
        txId = intent.getStringExtra("rewarded_tx_id");
        // With no tx id both lookups are skipped and the ad fails below; the registry entry is
        // cast, so it must be a PlayerView.
        PlayerView playerView = txId == null ? null : (PlayerView) PlayerRegistry.players.get(txId);
        Object page = txId == null ? null : WebViewRegistry.find(txId);
        // On this path player stays null, so onDestroy does no cleanup and both registry entries
        // are left as they were.
        if (playerView == null || !(page instanceof RewardedHost)) {
            send(resultReceiver, 3004, new Bundle());
            finish();
            return;
        }
        RewardedHost host = (RewardedHost) page;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The page is added after the video, so it draws on top of it at the same full size.
        root.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(host, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);
        host.setOnRewardRequestedListener(new RewardLambda(this));
        host.setOnMuteRequestedListener(new SetMutedLambda(this));
        host.setOnClickRequestedListener(new OpenUrlLambda(this));
        host.setOnCloseRequestedListener(new CloseAdLambda(this));
        player = playerView.getPlayer();
        player.addListener(new PlaybackStateListener(this));
        // A transient gain lets the app that held the focus resume once this activity gives it up
        // in onDestroy.
        audioManager().requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        progressTimer = new Timer();
        // First run at once, then every 1000 ms on the Timer's own thread, not the main thread.
        progressTimer.schedule(new CountdownTask(player, this), 0L, 1000L);
        // Opened is sent before impression, so the receiver sees 3003 and then 3000.
        send(resultReceiver, 3003, new Bundle());
        send(resultReceiver, 3000, new Bundle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is set only after a successful onCreate, so the failure path never touches
        // playback.
        if (player != null && !completed) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // Cleanup is keyed on player, which is set only when onCreate got past the lookups. The
        // registry entries are removed by tx id only after the player is released.
        if (player != null) {
            abandonAudioFocus();
            player.release();
            PlayerRegistry.players.remove(txId);
            WebViewRegistry.scheduleDestroy(txId);
        }
    }

    /** The page asks to close; it may call from its own thread. */
    public final void closeAd() {
        // The closed report and finish both run on the main thread, in that order, so 3002 is sent
        // before the activity goes away.
        runOnUiThread(() -> {
            send(resultReceiver, 3002, new Bundle());
            finish();
        });
    }

    /** The player is touched on the main thread only. */
    public final void setMuted(boolean muted) {
        // Muted maps to volume 0, unmuted to full volume 1.
        runOnUiThread(() -> player.setVolume(muted ? 0f : 1f));
    }

    public final void abandonAudioFocus() {
        audioManager().abandonAudioFocus(focusListener);
    }

    /**
     * Adds the earn type and amount to the Bundle. send then adds action 3005, so one Bundle holds
     * all three values.
     */
    public static final void sendRewardEarned(AdropRewardedAdActivity activity, int earnType, int amount) {
        Bundle data = new Bundle();
        data.putInt("adrop_rewarded_earn_type", earnType);
        data.putInt("adrop_rewarded_earn_amount", amount);
        send(activity.resultReceiver, 3005, data);
    }

    public static final void sendOpenUrl(AdropRewardedAdActivity activity, String url) {
        Bundle data = new Bundle();
        data.putString("adrop_rewarded_open_url", url);
        send(activity.resultReceiver, 3001, data);
    }

    private AudioManager audioManager() {
        return (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    /**
     * With a null receiver nothing is sent. Otherwise the given Bundle itself gets the action key
     * before it goes out with code 1003.
     */
    private static void send(ResultReceiver receiver, int action, Bundle data) {
        if (receiver != null) {
            data.putInt("adrop_rewarded_action", action);
            receiver.send(1003, data);
        }
    }
}
