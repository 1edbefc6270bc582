/*
 * Runs one end-to-end initialisation: TestSdk.start starts the local server, writes the manifest
 * meta-data and calls AdropInitializer.init. The test then reads the SDK singleton, waits for the
 * server to record the GetRemoteConfig request, and builds an activity to see it reach the page
 * tracker.
 */
package s7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.SdkCore;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import stubs.AdServerStub;
import testing.TestSdk;

/** Init sets the SDK up from the manifest settings, fetches the remote config and registers the page tracker. */
@RunWith(RobolectricTestRunner.class)
public class AdropInitializerTest {
    private AdServerStub server;

    /**
     * Stops the HTTP server after each test so its port and threads are released.
     */
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void initFetchesConfigAndRegistersPageTracker() throws Exception {
        server = TestSdk.start();
        SdkCore sdk = SdkCore.getInstance();
        assertTrue(sdk.isReady());
        assertTrue(AdropInitializer.isEnabledForSplash());
        // The account id comes from the adrop_account_id meta-data that TestSdk.start wrote.
        assertEquals("test-account", sdk.getConfig().getAccountId());

        // The config request reaches the server asynchronously, so the next line polls every 50 ms
        // for up to ten seconds until its variables are recorded.
        long deadline = System.currentTimeMillis() + 10_000;
        while (server.lastVariables("GetRemoteConfig") == null && System.currentTimeMillis() < deadline) Thread.sleep(50);
        // If no request arrived before the deadline, lastVariables gives null and this line
        // throws, failing the test.
        JSONObject request = server.lastVariables("GetRemoteConfig").getJSONObject("request");
        assertEquals("test-account", request.getString("accountId"));
        // deviceInfo travels as a JSON string inside the request object, so it has to be parsed a
        // second time.
        JSONObject deviceInfo = new JSONObject(request.getString("deviceInfo"));
        assertTrue(deviceInfo.length() > 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs pending main-looper tasks so any work posted during activity setup has run before
        // the tracker is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(sdk.getPageTracker().currentActivity);
        assertEquals(activity, sdk.getPageTracker().currentActivity);
    }
}
