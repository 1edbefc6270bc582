/*
 * Holds the popup's screen and page layout ids.
 */
package res;

import io.adrop.ads.R;

/** The popup's layouts. */
public final class AdropLayouts {
    public static final int POPUP_RESULT = R.layout.adrop_popup_result;
    public static final int POPUP_ITEM = R.layout.adrop_popup_item;
}
