package testing;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import s7.AdropInitializer;
import stubs.AdServerStub;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in ad server and initialises the SDK with settings that point at it. */
public final class TestSdk {
    private TestSdk() {
    }

    public static AdServerStub start() {
        AdServerStub server = new AdServerStub();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("adrop_account_id", "test-account");
        metaData.putString("adrop_app_key", "test-app-key");
        metaData.putString("adrop_server_url", server.url());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        AdropInitializer.init(app, true);
        return server;
    }
}
