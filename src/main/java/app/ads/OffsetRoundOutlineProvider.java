/*
 * Outline provider whose rounded rectangle extends radius pixels below the view. Only the top
 * corners are rounded inside the view's bounds, because the bottom arcs fall outside it.
 */
package app.ads;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class OffsetRoundOutlineProvider extends ViewOutlineProvider {
    public final float radius;


    public OffsetRoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        if (outline != null) {
           // A 300x200 view with radius 16 gets the rect (0, 0, 300, 216); a null view gives width
           // and height 0.
           outline.setRoundRect(0, 0, width, height + (int) this.radius, this.radius);
        }

    }
}
