/*
 * Checks how InterstitialAdReceiver turns result bundles into listener callbacks without a server
 * or a page. A real AdInstance with a RecordingListener sits behind weak references, and six
 * results are fed in order. The recorded callbacks and the started activity's URL are then
 * compared.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.AdInstance;
import model.RewardInfo;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActionsTest {
    /**
     * Builds the bundle the receiver reads; the URL stays null when an action has none.
     */
    private static Bundle action(int code, String url) {
        Bundle data = new Bundle();
        data.putInt("Adrop_Interstitial_Action", code);
        data.putString("Adrop_Interstitial_Open_Url", url);
        return data;
    }

    @Test
    public void eachActionCodeGivesItsOwnCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInstance ad = new AdInstance(activity, "unit-1");
        RecordingListener listener = new RecordingListener();
        ad.setListener(listener);
        InterstitialAdReceiver receiver = new InterstitialAdReceiver(new WeakReference<>(activity), "unit-1", new WeakReference<>(ad));
        // The pending ad is set directly, so no load is needed before the actions.
        receiver.pendingAd = new RewardInfo("tx-1", "<html></html>", null, 2, null, null, null, null, null, null, null, null, null, null);

        // Result code 1003 must add no callback; the same action under 1002 then gives "opened".
        receiver.onReceiveResult(1003, action(2003, null));
        receiver.onReceiveResult(1002, action(2003, null));
        receiver.onReceiveResult(1002, action(2000, null));
        // The click action also starts an activity with this URL, which is checked at the end.
        receiver.onReceiveResult(1002, action(2001, "https://landing.example/a"));
        receiver.onReceiveResult(1002, action(2002, null));
        receiver.onReceiveResult(1002, action(2004, null));

        assertEquals(List.of("opened", "impression", "clicked", "closed", "error ERROR_CODE_INTERNAL"), listener.calls);
        assertEquals("https://landing.example/a", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
