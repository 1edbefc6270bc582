/*
 * Runs an interstitial end to end against the AdServerStub from TestSdk: load, page finish, show,
 * impression, click and close. The page WebView is taken from WebViewRegistry and its finish is
 * played by hand. Its Android bridge is then called as the page's script would call it. The test
 * checks the listener's callback order and the events the server received, counted by name.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.AdInstance;
import app.ads.web.WebViewRegistry;
import io.adrop.ads.interstitial.AdropInterstitialAdActivity;
import stubs.AdServerStub;
import testing.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Fails the test when TestSdk.waitFor reports that the condition never became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue(TestSdk.waitFor(condition));
    }

    /**
     * The trailing space makes the match exact on the event name: "AD_IMPR" matches "AD_IMPR
     * tx@unit" but not a longer name that starts the same way.
     */
    private static long count(AdServerStub server, String event) {
        return server.events().stream().filter(e -> e.startsWith(event + " ")).count();
    }

    @Test
    public void loadsShowsAndReportsImpressionClickAndClose() throws Exception {
        AdServerStub server = TestSdk.start();
        try {
            // The registry is emptied first, so the first entry after load() is this ad's page.
            WebViewRegistry.webViews.clear();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AdInstance ad = new AdInstance(host, "unit-interstitial");
            RecordingListener listener = new RecordingListener();
            ad.setListener(listener);

            ad.load();
            waitFor(() -> !WebViewRegistry.webViews.isEmpty());
            AdSession page = (AdSession) WebViewRegistry.webViews.values().iterator().next();
            // Robolectric's WebView renders nothing: the test finishes the page.
            shadowOf(page).getWebViewClient().onPageFinished(page, "https://ads.example");
            waitFor(() -> listener.calls.contains("loaded"));

            ad.show(host);
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(AdropInterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
            AdropInterstitialAdActivity shown = Robolectric.buildActivity(AdropInterstitialAdActivity.class, intent).setup().get();
            // The shown activity must hold the very WebView that was loaded before, so the page is
            // moved into it, not loaded again.
            assertSame(page, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0));
            waitFor(() -> count(server, "AD_IMPR") == 1);

            // The page's script calls Android.open(url), then Android.close().
            MraidBridge bridge = (MraidBridge) shadowOf(page).getJavascriptInterface("Android");
            bridge.open("https://landing.example/");
            waitFor(() -> count(server, "AD_CLICK") == 1);
            assertEquals("https://landing.example/", shadowOf(host).getNextStartedActivity().getDataString());
            bridge.close();
            waitFor(() -> listener.calls.contains("closed"));

            assertEquals(List.of("loaded", "opened", "impression", "clicked", "closed"), listener.calls);
            assertTrue(shown.isFinishing());
            waitFor(() -> count(server, "AD_TRY") == 1);
            // There is still one click after close, so closing must not report another.
            assertEquals(1, count(server, "AD_CLICK"));
        } finally {
            server.stop();
        }
    }
}
