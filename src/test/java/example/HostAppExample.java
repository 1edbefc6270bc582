/*
 * Walks a host app through each ad format against the AdServerStub that TestSdk starts, printing
 * what happens. The sections run in a fixed order: init, two splash launches, a banner, an
 * interstitial, a rewarded ad, a popup, then the host screen stopping. Each listener is a printing
 * proxy, and each full-screen activity is run by launch with its result receiver wrapped. After
 * each section, printEvents prints the server events that are new since the last section, with
 * eventsShown as the shared cursor.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ad.AdConfig;
import ad.AdEventListener;
import ad.AdInstance;
import ad.AdListener;
import adhost.AdHostView;
import ads.banner.BannerAdView;
import ads.banner.BannerAdViewListener;
import ads.rewarded.ui.RewardedJsBridge;
import app.ads.web.WebViewRegistry;
import app.core.SdkCore;
import app.tracking.MraidBridge;
import io.adrop.ads.interstitial.AdropInterstitialAdActivity;
import io.adrop.ads.popupAd.AdropPopupAdActivity;
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;
import io.adrop.ads.splash.AdropSplashAdActivity;
import kotlin.Unit;
import popup.PopupAd;
import popup.PopupAdListener;
import stubs.AdServerStub;
import testing.TestSdk;

/**
 * The host app's part, run under Robolectric (the SDK's Android host here): not a test, it asserts nothing.
 * Robolectric's WebView renders nothing, so where a page would finish loading or its script would call the
 * SDK's Android bridge, this example plays that part (onPageFinished, open, reward, close) and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    /** The host app's screen. */
    public static class HostActivity extends Activity {
    }

    private AdServerStub server;
    /**
     * Counts the server events already printed; seen and printEvents look only past this point, so
     * each section reports its own events. For example, if the splash section printed 4 events,
     * the banner's seen("AD_IMPR") skips those 4.
     */
    private int eventsShown;

    @Test
    public void run() throws Exception {
        // The stand-in ad server on loopback; the SDK's settings point at it and it is initialised.
        server = TestSdk.start();
        // The remote config request shows that initialisation reached the server; this waitFor
        // does not assert, so a timeout just lets the run go on.
        waitFor(() -> server.lastVariables("GetRemoteConfig") != null);
        print("init", "ready=" + SdkCore.getInstance().isReady() + ", config fetched");

        // The splash activity, first with nothing cached, then with the ad the first launch cached.
        ActivityController<AdropSplashAdActivity> first = TestSdk.splash(HostActivity.class, "splash-example", 500).create();
        File images = new File(first.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images");
        waitFor(() -> images.list() != null && images.list().length > 0); // the next ad's image is saved
        // With nothing cached, the first launch is expected to have started the next activity
        // already; the tx id preference shows what it cached.
        print("splash 1st", "next=" + next(first.get()) + ", cached tx " + first.get().prefs().getString("adrop_splash_ad_tx_id", ""));
        // Taken through start and resume so it can show the cached image, then waited on until its
        // delay ends and it finishes.
        ActivityController<AdropSplashAdActivity> second = TestSdk.splash(HostActivity.class, "splash-example", 2000).create().start().resume();
        waitFor(() -> second.get().isFinishing());
        print("splash 2nd", "image shown=" + (second.get().getImageView().getDrawable() != null) + ", next=" + next(second.get()));
        second.pause().stop().destroy();
        printEvents("splash");

        ActivityController<HostActivity> hostScreen = Robolectric.buildActivity(HostActivity.class).setup().visible();
        HostActivity host = hostScreen.get();

        // A banner in the host's screen.
        BannerAdView banner = new BannerAdView(host, "banner-example");
        banner.setListener(printing(BannerAdViewListener.class, "banner"));
        host.setContentView(banner);
        banner.load();
        // Waits until a request has been made and the banner's first child is an AdHostView with
        // HTML loaded into it.
        waitFor(() -> server.requests() > 0 && banner.getChildAt(0) instanceof AdHostView && shadowOf((WebView) banner.getChildAt(0)).getLastLoadDataWithBaseURL() != null);
        AdHostView bannerPage = (AdHostView) banner.getChildAt(0);
        // Robolectric's WebView gets no size: it is given the banner's, then the visibility checks (every 200 ms) run.
        ReflectionHelpers.setField(bannerPage, "mRight", banner.getWidth());
        ReflectionHelpers.setField(bannerPage, "mBottom", banner.getHeight());
        // Each round moves the main looper's clock by 200 ms, one visibility check. It then sleeps
        // 20 ms of real time so background work can progress. The loop stops at the first new
        // AD_IMPR or after 100 rounds.
        for (int i = 0; i < 100 && !seen("AD_IMPR"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        bannerPage.getWebViewClient().shouldOverrideUrlLoading(bannerPage, server.baseUrl() + "/landing"); // the page's link tapped
        waitFor(() -> seen("AD_CLICK"));
        printEvents("banner");

        // An interstitial.
        AdInstance interstitial = new AdInstance(host, "interstitial-example");
        interstitial.setListener(printing(AdListener.class, "interstitial"));
        interstitial.load();
        // Called after load(): it waits for the page that load() registers and plays its finish,
        // which lets the ad report itself loaded.
        WebView page = finishPage();
        interstitial.show(host);
        // show() starts the interstitial activity from the host; launch runs it with its result
        // receiver wrapped, so each action prints before it reaches the SDK.
        ActivityController<AdropInterstitialAdActivity> shown = launch(host, AdropInterstitialAdActivity.class, "interstitial_result_receiver");
        MraidBridge mraid = (MraidBridge) shadowOf(page).getJavascriptInterface("Android");
        mraid.open(server.baseUrl() + "/landing"); // the page's script
        mraid.close();
        waitFor(() -> shown.get().isFinishing() && seen("AD_CLICK"));
        shown.pause().stop().destroy();
        printEvents("interstitial");

        // A rewarded ad.
        AdConfig rewarded = new AdConfig(host, "rewarded-example");
        rewarded.setListener(printing(AdEventListener.class, "rewarded"));
        rewarded.load();
        page = finishPage();
        // The reward callback is a Kotlin function type, so the Java lambda must return
        // Unit.INSTANCE.
        rewarded.show(host, (type, amount) -> {
            print("rewarded", "reward listener type=" + type + " amount=" + amount);
            return Unit.INSTANCE;
        });
        ActivityController<AdropRewardedAdActivity> playing = launch(host, AdropRewardedAdActivity.class, "rewarded_result_receiver");
        RewardedJsBridge bridge = (RewardedJsBridge) shadowOf(page).getJavascriptInterface("Android");
        bridge.reward(1, 10); // the page's script
        bridge.mute(true);
        bridge.open(server.baseUrl() + "/landing");
        bridge.close();
        waitFor(() -> playing.get().isFinishing() && seen("AD_CLICK"));
        playing.pause().stop().destroy();
        printEvents("rewarded");

        // A popup.
        PopupAd popup = new PopupAd("popup-example");
        popup.setListener(printing(PopupAdListener.class, "popup"));
        popup.load();
        waitFor(() -> !popup.getCreatives().isEmpty());
        popup.show(host);
        ActivityController<AdropPopupAdActivity> sheet = launch(host, AdropPopupAdActivity.class, "popup_ad_result_receiver");
        // Cancelled for the reason PopupAdTest.show gives: the auto-scroll timer runs on real
        // time, not the looper clock.
        sheet.get().getAutoScrollTimer().cancel();
        Animation slideIn = sheet.get().content.getAnimation(); // Robolectric draws nothing: step the entry animation
        if (slideIn != null) {
            // The first call starts the animation at the current clock time; after one second of
            // looper time, the second call carries it on as a drawn frame would.
            slideIn.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            slideIn.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        // Taps the first page and then the close control; the second of looper time that follows
        // lets the exit animation run before the wait for finish.
        sheet.get().recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        sheet.get().snooze.getClose().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> sheet.get().isFinishing() && seen("AD_CLICK"));
        sheet.pause().stop().destroy();
        printEvents("popup");

        // The host's screen stops: the page views are sent.
        hostScreen.pause().stop();
        waitFor(() -> seen("PAGE_ATS"));
        printEvents("pages");
        server.stop();
    }

    /** Waits for the ad's page and plays its load, as the WebView would. */
    private WebView finishPage() throws InterruptedException {
        // Clearing first makes the first entry that appears the page of the ad just loaded.
        WebViewRegistry.webViews.clear();
        waitFor(() -> !WebViewRegistry.webViews.isEmpty());
        WebView page = (WebView) WebViewRegistry.webViews.values().iterator().next();
        shadowOf(page).getWebViewClient().onPageFinished(page, server.baseUrl());
        return page;
    }

    /** Runs the activity the SDK started, printing each result action it sends back. */
    private <T extends Activity> ActivityController<T> launch(Activity host, Class<T> type, String receiverKey) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The SDK's own receiver is taken out and kept, then replaced by one that prints each
        // result and forwards it unchanged with send. This has to happen before buildActivity,
        // because the activity is created with this intent.
        ResultReceiver sdkReceiver = intent.getParcelableExtra(receiverKey);
        // With a null Handler, ResultReceiver runs onReceiveResult on the thread that calls send,
        // so results print in the order the activity sends them.
        intent.putExtra(receiverKey, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                StringBuilder line = new StringBuilder("result " + resultCode);
                for (String key : data.keySet()) line.append(' ').append(key).append('=').append(data.get(key));
                print(type.getSimpleName(), line.toString());
                sdkReceiver.send(resultCode, data);
            }
        });
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A listener that prints each call. */
    private static <T> T printing(Class<T> type, String section) {
        // A dynamic proxy implements any listener interface. Each call prints the method name and
        // the arguments after the first, which is the ad itself. For example, onAdFailed(ad,
        // error) prints "interstitial: onAdFailed [ERROR_CODE_NETWORK]", while onAdLoaded(ad)
        // prints only its name. The handler returns null, which suits void callbacks.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            print(section, method.getName() + (args != null && args.length > 1 ? " " + Arrays.asList(args).subList(1, args.length) : ""));
            return null;
        }));
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? "none" : intent.getComponent().getShortClassName();
    }

    private boolean seen(String event) {
        return server.events().stream().skip(eventsShown).anyMatch(e -> e.startsWith(event + " "));
    }

    private void printEvents(String section) throws InterruptedException {
        // A short real-time pause lets late events arrive before they are printed and the cursor
        // moves past them.
        Thread.sleep(300);
        for (String event : server.events().subList(eventsShown, server.events().size())) print(section, "stand-in got " + event);
        eventsShown = server.events().size();
    }

    private static void print(String section, String line) {
        System.out.println(section + ": " + line);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Unlike the tests' waitFor, the result is ignored, so a condition that never comes true
        // only delays the example.
        TestSdk.waitFor(condition);
    }
}
