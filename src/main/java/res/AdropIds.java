/*
 * Holds the ids of the views the popup looks up, as constants taken from the generated R class.
 * Listing them here keeps the lookups tied to the popup's layout resources. A renamed view id must
 * be renamed here too.
 */
package res;

import io.adrop.ads.R;

/** The view ids the popup looks up. */
public final class AdropIds {
    public static final int AD_ROOT = R.id.adrop_popup_ad_root;
    public static final int CONTENT = R.id.adrop_popup_content;
    public static final int ROOT = R.id.adrop_popup_root;
    public static final int AD_CREATIVE_LIST = R.id.adrop_popup_ad_creative_list;
    public static final int COUNT_COMPONENT = R.id.adrop_popup_count_component;
    public static final int AD_CURRENT_COUNT = R.id.adrop_popup_ad_current_count;
    public static final int AD_TOTAL_COUNT = R.id.adrop_popup_ad_total_count;
    public static final int FOOTER = R.id.adrop_popup_footer;
    public static final int ITEM_IMAGE = R.id.adrop_popup_item_image;
}
