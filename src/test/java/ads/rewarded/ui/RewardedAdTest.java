/*
 * Runs a rewarded ad end to end. The steps are: load through AdConfig, finish the ad page in its
 * WebView, start the full-screen activity, then drive the page's JavaScript bridge to grant a
 * reward, mute, open a link and close. The page and the player view are looked up in
 * WebViewRegistry and PlayerRegistry, both keyed by the transaction id that loading assigns.
 * Listener callbacks are kept by RewardedRecorder, and server events are counted by name with
 * count. The server is stopped in finally, so a failing assertion still shuts it down.
 */
package ads.rewarded.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ad.AdConfig;
import app.ads.web.WebViewRegistry;
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;
import stubs.AdServerStub;
import testing.TestSdk;
import unnamed.PlayerRegistry;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // TestSdk.waitFor returns false on timeout, which turns into an assertion failure here.
        assertTrue(TestSdk.waitFor(condition));
    }

    private static long count(AdServerStub server, String event) {
        // Events are stored as "NAME payload". Matching on the name plus a space means only that
        // exact name counts, not longer names that begin with it.
        return server.events().stream().filter(e -> e.startsWith(event + " ")).count();
    }

    @Test
    public void loadsShowsRewardsMutesClicksClosesAndCountsDown() throws Exception {
        AdServerStub server = TestSdk.start();
        try {
            // Cleared first, so after load the only entry is this ad's and the keySet read below
            // yields its id.
            WebViewRegistry.webViews.clear();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AdConfig ad = new AdConfig(host, "unit-rewarded");
            RewardedRecorder listener = new RewardedRecorder();
            ad.setListener(listener);

            ad.load();
            // Loading registers the page's WebView under its transaction id, and the wait ends
            // once it is there.
            waitFor(() -> !WebViewRegistry.webViews.isEmpty());
            String txId = (String) WebViewRegistry.webViews.keySet().iterator().next();
            RewardedHost page = (RewardedHost) WebViewRegistry.find(txId);
            // Robolectric's WebView renders nothing: the test finishes the page.
            shadowOf(page).getWebViewClient().onPageFinished(page, "https://ads.example");
            waitFor(() -> listener.calls.contains("received"));
            // The player view is registered under the same transaction id as the page.
            PlayerView playerView = (PlayerView) PlayerRegistry.players.get(txId);
            assertNotNull(playerView);
            // The stand-in's video never loads here, so the test gives the player a 30 s length.
            Player exo = playerView.getPlayer();
            // ForwardingPlayer passes every other call to the real player, so volume changes still
            // reach exo and can be checked below.
            playerView.setPlayer(new ForwardingPlayer(exo) {
                @Override
                public long getDuration() {
                    return 30_000L;
                }

                @Override
                public long getCurrentPosition() {
                    return 0L;
                }
            });

            List<String> rewards = new CopyOnWriteArrayList<>();
            // The reward callback is a Kotlin (type, amount) -> Unit function, so the Java lambda
            // has to return Unit.INSTANCE.
            ad.show(host, (type, amount) -> {
                rewards.add(type + "," + amount);
                return Unit.INSTANCE;
            });
            // show starts the rewarded activity from the host. Robolectric only records the
            // intent, so the test builds the activity itself from it.
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(AdropRewardedAdActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<AdropRewardedAdActivity> screen = Robolectric.buildActivity(AdropRewardedAdActivity.class, intent).setup();
            AdropRewardedAdActivity shown = screen.get();
            // With a duration of 30 000 ms and position 0, the page is told that 30 seconds
            // remain.
            waitFor(() -> "updateRemainingTime(30)".equals(shadowOf(page).getLastEvaluatedJavascript()));
            waitFor(() -> count(server, "AD_IMPR") == 1);

            // The page's script calls Android.reward, mute, open and close.
            RewardedJsBridge bridge = (RewardedJsBridge) shadowOf(page).getJavascriptInterface("Android");
            bridge.reward(1, 10);
            waitFor(() -> !rewards.isEmpty());
            assertEquals(List.of("1,10"), rewards);
            bridge.mute(true);
            // mute(true) brings the real player's volume to 0.
            assertEquals(0f, exo.getVolume(), 0f);
            bridge.open("https://landing.example/");
            waitFor(() -> count(server, "AD_CLICK") == 1);
            // open starts a view activity for the link from the host and reports one click.
            assertEquals("https://landing.example/", shadowOf(host).getNextStartedActivity().getDataString());
            bridge.close();
            waitFor(() -> listener.calls.contains("closed"));

            // The whole callback order: opened follows received, and impression comes before the
            // click.
            assertEquals(List.of("received", "opened", "impression", "clicked", "closed"), listener.calls);
            assertTrue(shown.isFinishing());
            assertEquals(1, count(server, "AD_CLICK"));
            // Runs the activity through the rest of its lifecycle so it is torn down before the
            // server stops.
            screen.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
