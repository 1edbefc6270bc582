package popup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import app.ads.BrowserLauncher
import app.core.SdkCore
import event.AdEventType
import util.executor.suspendTask

/**
 * Turns the popup activity's results (code 1004) into SDK events and the app's callbacks:
 * 4003 shown, 4001 a page tapped (with its tx id), 4002 dismissed, 4004 nothing to show.
 */
internal class PopupAdReceiver(private val ad: PopupAd) : ResultReceiver(Handler(Looper.getMainLooper())) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Any code other than 1004 is ignored, and so is an unknown action.
        if (resultCode != 1004) return
        when (resultData?.getInt("Adrop_popup_Ad_Action")) {
            4003 -> {
                // With no creatives there is no tx id, so the impression is neither reported nor
                // passed to the listener.
                report(AdEventType.AD_IMPR, ad.txId ?: return)
                ad.listener?.onAdImpression(ad)
            }
            4001 -> {
                val txId = resultData.getString("popup_ad_tx_id")
                // A tap is only acted on for a page of this popup.
                val creative = ad.creatives.firstOrNull { it.impressionKey == txId } ?: return
                // The browser opens on the main thread; the click report goes to the background
                // executor.
                BrowserLauncher.openUrl(SdkCore.instance.context, creative.destinationUrl)
                report(AdEventType.AD_CLICK, creative.impressionKey)
                ad.listener?.onAdClicked(ad)
            }
            // Dismiss and no-show go only to the listener and are not reported as events.
            4002 -> ad.listener?.onAdDismissed(ad)
            4004 -> ad.listener?.onAdFailedToShow(ad)
        }
    }

    private fun report(type: AdEventType, txId: String) {
        SdkCore.instance.backgroundExecutor.post(suspendTask {
            SdkCore.instance.metricsReporter.sendTagged(type, txId, ad.unitId)
        })
    }
}
