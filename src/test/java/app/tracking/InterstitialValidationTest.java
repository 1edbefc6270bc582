/*
 * Tests ValidationAction, the step that judges a loaded interstitial answer, both on its own and
 * through LoadTimeoutClient. JUnit builds a new instance per test method, so each test gets a
 * fresh activity, listener and receiver. Answers are RewardInfo objects with only the tx id, the
 * HTML and the format filled in.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.AdInstance;
import app.ads.web.LoadTimeoutClient;
import model.RewardInfo;

@RunWith(RobolectricTestRunner.class)
public class InterstitialValidationTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();
    private final InterstitialAdReceiver receiver = receiver();

    private InterstitialAdReceiver receiver() {
        AdInstance ad = new AdInstance(activity, "unit-1");
        ad.setListener(listener);
        return new InterstitialAdReceiver(new WeakReference<>(activity), "unit-1", new WeakReference<>(ad));
    }

    private static RewardInfo ad(Integer format) {
        return new RewardInfo("tx-1", "<html></html>", null, format, null, null, null, null, null, null, null, null, null, null);
    }

    @Test
    public void bannerFormatAnswerFailsAndKeepsNoAd() {
        // invoke is called directly with null; a format-1 answer is expected to fail with no fill
        // and leave the receiver without a pending ad.
        new ValidationAction(receiver, ad(1)).invoke(null);

        assertEquals(List.of("failed ERROR_CODE_AD_NO_FILL"), listener.calls);
        assertNull(receiver.pendingAd);
    }

    @Test
    public void pageThatDoesNotFinishInFiveSecondsFailsWithNetworkError() {
        WebView webView = new WebView(activity);
        LoadTimeoutClient client = new LoadTimeoutClient(new ValidationAction(receiver, ad(2)));
        client.onPageStarted(webView, "https://ads.example", null);

        // The main looper's clock is moved to 1 ms short of the five-second limit, where nothing
        // may have been reported yet; the next millisecond sets the timeout off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(List.of(), listener.calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // A finish that arrives after the timeout must add no callback, so only the network
        // failure is recorded.
        client.onPageFinished(webView, "https://ads.example");

        assertEquals(List.of("failed ERROR_CODE_NETWORK"), listener.calls);
    }
}
