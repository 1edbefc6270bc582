/*
 * Runs popup ads end to end against the AdServerStub: load, show, tap, close, hide for today, and
 * a unit with no creatives. Each test instance starts its own server in a field initialiser. Every
 * activity shown is kept in a list, so the After method can tear them all down before it stops the
 * server. The await method keeps running the main looper while it waits for background work.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;
import io.adrop.ads.popupAd.AdropPopupAdActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import res.AdropIds;
import stubs.AdServerStub;
import testing.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class PopupAdTest {
    /**
     * JUnit creates a new instance for each test method, so each test starts its own server here.
     */
    private final AdServerStub server = TestSdk.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private final PopupAdReceiverTest.Recorder listener = new PopupAdReceiverTest.Recorder();
    private final List<ActivityController<AdropPopupAdActivity>> shown = new ArrayList<>();

    @After
    public void stop() {
        // Pausing cancels the popups' scroll timers.
        for (ActivityController<AdropPopupAdActivity> controller : shown) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Polls for up to ten seconds of real time, running the main looper and sleeping 20 ms between
     * checks. It then asserts the condition, so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns on the first callback of any kind, received or failedToReceive, so it works for
     * units with and without creatives.
     */
    private PopupAd load(String unitId) {
        PopupAd ad = new PopupAd(unitId);
        ad.setListener(listener);
        ad.load();
        await(() -> !listener.calls.isEmpty());
        return ad;
    }

    /** Shows the popup and lets the activity the SDK started run, its slide-in played to the end. */
    private ActivityController<AdropPopupAdActivity> show(PopupAd ad) {
        ad.show(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdropPopupAdActivity.class.getName(), started.getComponent().getClassName());
        // The lifecycle is driven step by step rather than with setup, so the timer can be
        // cancelled before the activity is made visible and laid out.
        ActivityController<AdropPopupAdActivity> controller =
                Robolectric.buildActivity(AdropPopupAdActivity.class, started).create().start().postCreate(null).resume();
        shown.add(controller);
        // The 3 s auto-scroll runs on a real-time java.util.Timer that Robolectric's clock does not
        // hold back, and the first layout here can take longer than that: stop it before layout.
        controller.get().getAutoScrollTimer().cancel();
        // Marks the activity as the top resumed one, as a real foreground launch would.
        controller.visible().topActivityResumed(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric draws nothing, so the test steps the entry animation the way drawing would.
        Animation slideIn = controller.get().content.getAnimation();
        if (slideIn != null) {
            // The first call fixes the start time at the current clock; the second, one second of
            // looper time later, is expected to land past the animation's end.
            slideIn.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            slideIn.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        return controller;
    }

    private boolean serverGot(String prefix) {
        // Matches by prefix, so a caller can check an event name with or without its key.
        return server.events().stream().anyMatch(e -> e.startsWith(prefix));
    }

    @Test
    public void popupShowsPagesReportsTapCloseAndHideForToday() {
        PopupAd ad = load("popup-unit");
        assertEquals(List.of("received"), listener.calls);
        await(() -> serverGot("AD_TRY AD_TRY@popup-unit"));
        List<AdCreative> creatives = ad.getCreatives();

        AdropPopupAdActivity activity = show(ad).get();
        // The unit's answer is expected to hold two pages, with the counters showing page 1 of 2.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("1", ((TextView) activity.findViewById(AdropIds.AD_CURRENT_COUNT)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(AdropIds.AD_TOTAL_COUNT)).getText().toString());
        // The impression callback is checked right after show, while the matching server event is
        // waited for.
        assertTrue(listener.calls.contains("impression"));
        await(() -> serverGot("AD_IMPR " + creatives.get(0).getImpressionKey()));

        // A tap on the first page opens its destination and reports the click.
        activity.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(creatives.get(0).getDestinationUrl(), browser.getDataString());
        assertTrue(listener.calls.contains("clicked"));
        // The click event's key is the first creative's impression key followed by @popup-unit.
        await(() -> serverGot("AD_CLICK " + creatives.get(0).getImpressionKey() + "@popup-unit"));

        // "close" runs the exit animation, reports 4002 and finishes.
        activity.snooze.getClose().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertEquals("dismissed", listener.calls.get(listener.calls.size() - 1));

        // "hide for today" also dismisses, and the next show the same day starts nothing.
        AdropPopupAdActivity second = show(ad).get();
        second.snooze.getHideForToday().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(second.isFinishing());
        assertEquals("dismissed", listener.calls.get(listener.calls.size() - 1));
        ad.show(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unitWithoutCreativesFailsToShow() {
        PopupAd ad = load("empty-unit");
        assertEquals(List.of("failedToReceive ERROR_CODE_AD_NO_FILL"), listener.calls);
        // Even with no creatives, show starts the popup activity, since show asserts that it does;
        // the activity then reports failedToShow as the last callback.
        show(ad);
        assertEquals("failedToShow", listener.calls.get(listener.calls.size() - 1));
    }
}
