/*
 * Outline provider that rounds all four corners of the view's full bounds with a fixed radius. A
 * null view gives a 0x0 outline, and a null outline is skipped.
 */
package app.ads;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        if (outline != null) {
            outline.setRoundRect(0, 0, width, height, this.radius);
        }
    }
}
