/*
 * Holds the ids of the popup's two animation resources.
 */
package res;

import io.adrop.ads.R;

/** The popup's animations. */
public final class AdropAnims {
    public static final int INFEED_SLIDE_IN = R.anim.adrop_popup_infeed_slide_in;
    public static final int NO_ANIMATION = R.anim.adrop_popup_no_animation;
}
