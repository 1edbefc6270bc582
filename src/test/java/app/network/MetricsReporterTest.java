/*
 * Sends events and fetches remote config over GraphQL against an AdServerStub, and checks how a
 * refused token and an unreachable server map to errors. configure puts the account id, app key
 * and server URL into the app's manifest metadata through Robolectric's package manager shadow. It
 * then creates a new SdkConfig and MetricsReporter on SdkCore after that metadata is in place.
 * Suspend functions are called from Java inside runBlocking, with the continuation passed as the
 * last argument.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import app.ads.DeviceInfo;
import app.core.SdkConfig;
import app.core.SdkCore;
import com.apollographql.apollo3.api.Optional;
import errors.AdResponse;
import event.AdEventType;
import inputs.EventMeta;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import model.RequestAdQuery;
import model.ConfigEntry;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.AdServerStub;

/** Events and config over GraphQL against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class MetricsReporterTest {
    /**
     * Each test instance starts its own server on construction and stops it after the test.
     */
    private final AdServerStub server = new AdServerStub().start();

    @After
    public void stop() {
        server.stop();
    }

    /** Points the SDK's config at the given server with the given app key (the auth token). */
    private static MetricsReporter configure(String appKey, String serverUrl) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("adrop_account_id", "test-account");
        metaData.putString("adrop_app_key", appKey);
        metaData.putString("adrop_server_url", serverUrl);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        SdkCore core = SdkCore.getInstance();
        core.setContext(app);
        core.setConfig(new SdkConfig(app, true));
        core.setMetricsReporter(new MetricsReporter());
        return core.getMetricsReporter();
    }

    /**
     * The shape a Kotlin suspend function has from Java: it takes a Continuation and returns
     * either the result or a suspension marker as Object.
     */
    interface Suspend<T> {
        Object call(Continuation<? super T> continuation);
    }

    private static <T> T run(Suspend<T> call) throws InterruptedException {
        // runBlocking's block is a (scope, continuation) function. The call is forwarded with that
        // continuation, and the thread blocks until it completes.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.call(continuation));
    }

    @Test
    public void eventsAndConfigReachTheServer() throws Exception {
        MetricsReporter reporter = configure("test-app-key", server.url());

        boolean sent = run(c -> reporter.sendTagged(AdEventType.AD_TRY, "AD_TRY", "unit_banner", c));
        // A blank tag adds no "@" part, so the event text is just the name and the value.
        boolean untagged = run(c -> reporter.sendTagged(AdEventType.AD_CLICK, " ", "3", c));
        ConfigEntry config = run(c -> reporter.fetchConfig(c));

        assertTrue(sent && untagged);
        // The server keeps events in arrival order as "NAME payload", with the tag joined to the
        // payload by "@".
        assertEquals("[AD_TRY AD_TRY@unit_banner, AD_CLICK 3]", server.events().toString());
        assertNotNull(config);
        assertEquals("stub", config.displayTag);
        // deviceInfo travels as a JSON string inside the request variables, so it is parsed a
        // second time.
        JSONObject deviceInfo = new JSONObject(server.lastVariables("GetRemoteConfig").getJSONObject("request").getString("deviceInfo"));
        assertEquals("android", deviceInfo.getString("platform"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), deviceInfo.getString("appName"));
    }

    @Test
    public void eventMetaCarriesDeviceValues() {
        configure("test-app-key", server.url());

        EventMeta meta = MetricsReporter.buildEventMeta("unit_banner");

        assertEquals(Optional.presentIfNotNull("android"), meta.getDevice());
        assertEquals(Optional.presentIfNotNull(Build.VERSION.RELEASE), meta.getOsVersion());
        // Network state is left Absent rather than sent as a value.
        assertEquals(Optional.Absent.INSTANCE, meta.getNetworkState());
        assertEquals(Optional.presentIfNotNull(DeviceInfo.appVersion.getValue()), meta.getAppVersion());
        // toString shows resolved device values, not an unresolved Lazy wrapper.
        assertFalse(meta.toString().contains("Lazy value"));
    }

    @Test
    public void refusedTokenIsAnAuthErrorAfterThreeRetries() throws Exception {
        // With an empty app key, the server refuses the token.
        MetricsReporter reporter = configure("", server.url());

        ApiResult result = run(c -> reporter.getClient().sendRequest(reporter.getClient().getEndpoint().query(
                new RequestAdQuery(MetricsReporter.buildEventMeta("unit_banner"))), c));

        assertTrue(result.getAuthError());
        assertNull(result.getError());
        // Four requests: the first plus three retries. The refusal is then reported as an auth
        // error, with no general error code.
        assertEquals(4, server.requests());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        // Stopped before configure, so nothing answers at its URL.
        server.stop();
        MetricsReporter reporter = configure("test-app-key", server.url());

        ApiResult result = run(c -> reporter.getClient().sendRequest(reporter.getClient().getEndpoint().query(
                new RequestAdQuery(MetricsReporter.buildEventMeta("unit_banner"))), c));

        assertFalse(result.getAuthError());
        // A failed connection maps to ERROR_CODE_NETWORK and is not an auth error.
        assertEquals(AdResponse.ERROR_CODE_NETWORK, result.getError());
    }
}
