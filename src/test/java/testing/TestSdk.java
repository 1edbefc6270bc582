/*
 * Test helpers that start the local ad server and initialise the SDK against it, build the splash
 * activity with substituted resource values, and pump the main looper until a condition holds.
 * Callers run start before anything that needs the SDK and must stop the returned server
 * themselves. splash swaps the activity's Resources through reflection and returns the controller
 * without advancing it, so the lifecycle the caller drives afterwards reads the injected values.
 */
package testing;

import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import io.adrop.ads.R;
import io.adrop.ads.splash.AdropSplashAdActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import s7.AdropInitializer;
import stubs.AdServerStub;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in ad server and initialises the SDK with settings that point at it. */
public final class TestSdk {
    private TestSdk() {
    }

    public static AdServerStub start() {
        // The server binds a free loopback port, so url() is only known after construction; it is
        // started before init so the SDK's first requests are answered.
        AdServerStub server = new AdServerStub();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("adrop_account_id", "test-account");
        metaData.putString("adrop_app_key", "test-app-key");
        metaData.putString("adrop_server_url", server.url());
        // Replaces the app's manifest meta-data so init reads the account id, app key and server
        // URL set here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        AdropInitializer.init(app, true);
        return server;
    }

    /** The splash activity with the host app's values for its unit id, next activity and delay resources. */
    public static ActivityController<AdropSplashAdActivity> splash(Class<?> next, String unit, int delay) throws ReflectiveOperationException {
        // buildActivity creates the activity without running onCreate, so its resources can still
        // be swapped before any lifecycle step reads them.
        ActivityController<AdropSplashAdActivity> controller = Robolectric.buildActivity(AdropSplashAdActivity.class);
        Resources sdk = controller.get().getResources();
        // Shares the real assets, metrics and configuration, so every lookup other than the three
        // overridden ids behaves as before.
        Resources host = new Resources(sdk.getAssets(), sdk.getDisplayMetrics(), sdk.getConfiguration()) {
            @Override
            public String getString(int id) {
                if (id == R.string.adrop_splash_ad_unit_id) return unit;
                return id == R.string.adrop_splash_ad_activity_name ? next.getName() : super.getString(id);
            }

            @Override
            public int getInteger(int id) {
                return id == R.integer.adrop_splash_ad_delay ? delay : super.getInteger(id);
            }
        };
        // ContextThemeWrapper keeps its Resources in the private mResources field; writing it
        // through reflection makes the activity use the overriding instance.
        java.lang.reflect.Field resources = ContextThemeWrapper.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(controller.get(), host);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most; tells whether it holds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 20 ms sleep, about ten seconds; each round first runs queued
        // main-looper tasks so that posted callbacks can make the condition true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle so that tasks posted during the final sleep still run before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
