package popup

import io.adrop.ads.popupAd.AdropPopupAdActivity

/** A tap on a page reports that creative's tx id to the popup's caller (action 4001). */
internal class CreativeClickListener(private val activity: AdropPopupAdActivity) {
    fun onCreativeClicked(creative: AdCreative) {
        // Only the tx id travels; the receiver looks up the destination URL from it.
        activity.sendTxIdEvent(creative.impressionKey)
    }
}
