/*
 * Loads an image from the test server into ImageViews through ImageUtils. It checks that the
 * decoded bitmap ends up both in the view and in ImageUtils' bitmap cache, keyed by URL. The first
 * load is asynchronous, so the test polls the main looper; the second must be served from the
 * cache at once.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.AdServerStub;
import testing.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server; stop shuts it
     * down afterwards.
     */
    private final AdServerStub server = TestSdk.start();

    @After
    public void stop() {
        server.stop();
    }

    private static ImageView view(int size) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The square layout params give the view the target size that the decode follows, as the
        // size checks below show.
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return view;
    }

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void loadImagePutsAServedImageIntoAnImageViewAndTheCache() throws InterruptedException {
        String url = server.imageUrl();
        ImageView first = view(16);
        ImageUtils.INSTANCE.loadImage(first, url, false);
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s, idling the main looper so the decoded bitmap can be posted to the
        // view.
        while (shown(first) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The 64x64 placeholder is decoded at a quarter of its size for a 16px view.
        Bitmap cached = ImageUtils.INSTANCE.getBitmapCache().get(url);
        // The same instance: the view shows the cached bitmap itself, not a copy.
        assertSame(cached, shown(first));
        assertEquals(16, cached.getWidth());

        // A second view gets the cached bitmap at once, whatever its own size.
        ImageView second = view(64);
        ImageUtils.INSTANCE.loadImage(second, url, false);
        // Checked straight after the call with no looper idling, so a cache hit is applied
        // synchronously.
        assertTrue(second.getDrawable() instanceof BitmapDrawable);
        // The 64 px view still gets the 16 px bitmap, because cache hits are not resized.
        assertSame(cached, shown(second));
    }
}
