/*
 * Feeds PopupAdReceiver result bundles directly and checks which PopupAdListener callbacks they
 * produce. Recorder, which PopupAdTest also uses, keeps the callback names in order.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import errors.AdResponse;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupAdReceiverTest {
    /** Records the callbacks by name. */
    static final class Recorder implements PopupAdListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onAdReceived(PopupAd ad) { calls.add("received"); }
        @Override public void onAdFailedToReceive(PopupAd ad, AdResponse error) { calls.add("failedToReceive " + error); }
        @Override public void onAdImpression(PopupAd ad) { calls.add("impression"); }
        @Override public void onAdClicked(PopupAd ad) { calls.add("clicked"); }
        @Override public void onAdDismissed(PopupAd ad) { calls.add("dismissed"); }
        @Override public void onAdFailedToShow(PopupAd ad) { calls.add("failedToShow"); }
    }

    /**
     * Builds the bundle with the action code and an optional tx id, and delivers it through
     * ResultReceiver.send.
     */
    private static void send(PopupAdReceiver receiver, int resultCode, int action, String txId) {
        Bundle b = new Bundle();
        b.putInt("Adrop_popup_Ad_Action", action);
        b.putString("popup_ad_tx_id", txId);
        receiver.send(resultCode, b);
    }

    @Test
    public void actionCodesBecomeCallbacks() {
        PopupAd ad = new PopupAd("unit");
        Recorder recorder = new Recorder();
        ad.setListener(recorder);
        PopupAdReceiver receiver = new PopupAdReceiver(ad);

        // Under result code 1004, action 4002 is expected to give dismissed and action 4004
        // failedToShow.
        send(receiver, 1004, 4002, null);
        send(receiver, 1004, 4004, null);
        // A tap on a tx id that is not one of this popup's pages, and another activity's result code.
        send(receiver, 1004, 4001, "other");
        send(receiver, 1002, 4002, null);
        // The looper runs before the check, so callbacks posted to the main thread have been
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("dismissed");
        expected.add("failedToShow");
        // Only the first two sends may add a callback; the last two must add nothing.
        assertEquals(expected, recorder.calls);
    }
}
