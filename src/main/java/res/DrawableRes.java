package res;

import io.adrop.ads.R;

/** The popup's backgrounds: top corners rounded for the bottom sheet, all corners for the centred box. */
public final class DrawableRes {
    /**
     * R values can change between builds; reference them, never store them.
     */
    public static final int CONTENT_RADIUS = R.drawable.adrop_popup_content_radius;
    public static final int RADIUS = R.drawable.adrop_popup_radius;
}
