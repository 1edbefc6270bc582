/*
 * Checks three rewarded-ad rules without a server. First, a served ad whose format is not rewarded
 * is refused. Second, each AdEventType reaches its own listener callback. Third, showing before
 * anything has loaded fails. The first two tests build a RewardedController directly from weak
 * references to the activity and the AdConfig and call its parts in isolation. The third goes
 * through AdConfig.show and the activity it starts.
 */
package ads.rewarded.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.AdConfig;
import event.AdEventType;
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;
import model.RewardInfo;

@RunWith(RobolectricTestRunner.class)
public class RewardedRulesTest {
    private static RewardInfo ad(Integer format) {
        // A RewardInfo with transaction id tx-1, a minimal HTML page and the given format; every
        // other field is null.
        return new RewardInfo("tx-1", "<html></html>", null, format, null, null, null, null, null, null, null, null, null, null);
    }

    @Test
    public void anAdOfAnotherFormatIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig ad = new AdConfig(activity, "unit-rewarded");
        RewardedRecorder listener = new RewardedRecorder();
        ad.setListener(listener);
        RewardedController controller = new RewardedController(new WeakReference<>(activity), "unit-rewarded", new WeakReference<>(ad));
        // Set beforehand so the test can see that validation clears it.
        controller.loading = true;

        // An interstitial (format 2) served for a rewarded unit.
        new ValidateRewardLambda("tx-1", activity, ad(2), controller, "").invoke(null);
        // Runs whatever validation posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(controller.loading);
        assertNull(controller.adResult);
        // A refused ad ends loading, keeps no result, and the listener hears no fill.
        assertEquals(List.of("failedToReceive ERROR_CODE_AD_NO_FILL"), listener.calls);
    }

    @Test
    public void eachEventTypeReachesItsOwnCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig ad = new AdConfig(activity, "unit-rewarded");
        RewardedRecorder listener = new RewardedRecorder();
        ad.setListener(listener);
        RewardedController controller = new RewardedController(new WeakReference<>(activity), "unit-rewarded", new WeakReference<>(ad));

        for (AdEventType type : AdEventType.values()) {
            // The error is null here, yet failure callbacks still arrive with codes: no fill for
            // receive and internal for show.
            RewardedController.dispatchCallback(type, controller, null);
        }

        // The list follows AdEventType's declaration order, because values() returns the constants
        // in that order.
        assertEquals(List.of("received", "failedToReceive ERROR_CODE_AD_NO_FILL", "impression", "opened",
                "failedToShow ERROR_CODE_INTERNAL", "closed", "clicked"), listener.calls);
    }

    @Test
    public void showingBeforeAnAdIsLoadedFailsToShow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig ad = new AdConfig(host, "unit-rewarded");
        RewardedRecorder listener = new RewardedRecorder();
        ad.setListener(listener);
        List<String> rewards = new ArrayList<>();

        ad.show(host, (type, amount) -> {
            rewards.add(type + "," + amount);
            return Unit.INSTANCE;
        });
        // With nothing loaded, the activity still starts and has to report the failure itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        AdropRewardedAdActivity shown = Robolectric.buildActivity(AdropRewardedAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("failedToShow ERROR_CODE_INTERNAL"), listener.calls);
        // After failing to show, the activity finishes itself.
        assertEquals(true, shown.isFinishing());
    }
}
