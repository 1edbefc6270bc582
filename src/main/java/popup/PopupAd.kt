package popup

import adunit.AdFormat
import android.content.Context
import android.content.Intent
import app.core.SdkCore
import app.network.MetricsReporter
import errors.AdResponse
import event.AdEventType
import io.adrop.ads.popupAd.AdropPopupAdActivity
import model.RequestAds
import model.RequestAdsQuery
import util.executor.suspendTask

/**
 * A popup ad for one unit: load() fetches the unit's creatives, show() opens them in
 * AdropPopupAdActivity unless the user chose "hide for today" earlier the same day.
 */
class PopupAd(val unitId: String) {
    var listener: PopupAdListener? = null

    /** Footer colours passed to the activity; 0 keeps its own. */
    var closeTextColor: Int = 0
    var hideForTodayTextColor: Int = 0
    var backgroundColor: Int = 0

    /**
     * The list is replaced whole on a background thread and read on the main thread; volatile
     * makes the new list visible there.
     */
    @Volatile
    var creatives: ArrayList<AdCreative> = ArrayList()
        private set

    /** The popup's tx id: that of the first page, the one shown when the popup opens. */
    val txId: String?
        get() = creatives.firstOrNull()?.impressionKey

    fun load() {
        val sdk = SdkCore.instance
        // As for the other ad kinds, each load is reported as a try.
        sdk.backgroundExecutor.post(suspendTask { sdk.metricsReporter.sendTagged(AdEventType.AD_TRY, "AD_TRY", unitId) })
        sdk.backgroundExecutor.post(suspendTask { fetchCreatives() })
    }

    private suspend fun fetchCreatives() {
        val client = SdkCore.instance.metricsReporter.client
        val result = client.sendRequest(client.endpoint.query(RequestAdsQuery(MetricsReporter.buildEventMeta(unitId))))
        // A missing response, a null list or null entries all give an empty list instead of an
        // error.
        val ads = (result.response?.data as RequestAds?)?.requestAds.orEmpty().filterNotNull()
        // Creatives with no image are dropped. A missing or unknown format (null, or 99) falls
        // back to AdFormat.NULL.
        creatives = ads.filter { !it.creative.isNullOrEmpty() }.mapTo(ArrayList()) {
            AdCreative(
                AdFormat.values().getOrNull(it.format ?: -1) ?: AdFormat.NULL,
                it.id,
                it.creative ?: "",
                it.destinationURL ?: "",
            )
        }
        // A request error takes precedence. Without one, an empty result is reported as no fill.
        val error = result.error ?: if (creatives.isEmpty()) AdResponse.ERROR_CODE_AD_NO_FILL else null
        // Listener calls move off the background thread here, to the SDK's main executor.
        SdkCore.instance.executor.execute {
            if (error != null) listener?.onAdFailedToReceive(this, error) else listener?.onAdReceived(this)
        }
    }

    /** Starts the popup; with no creatives it closes at once and reports onAdFailedToShow. */
    fun show(context: Context) {
        // When the popup is hidden for today, show returns without any callback, not even
        // onAdFailedToShow.
        if (PopupSnooze.isHiddenToday(context, System.currentTimeMillis())) return
        val intent = Intent(context, AdropPopupAdActivity::class.java)
        // Starting an activity from a non-activity context, such as the application context, needs
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("popup_ad_result_receiver", PopupAdReceiver(this))
        intent.putParcelableArrayListExtra("popup_ad_creatives", creatives)
        // txId is null before a load that found creatives.
        intent.putExtra("popup_ad_tx_id", txId)
        intent.putExtra("popup_ad_close_color", closeTextColor)
        intent.putExtra("popup_ad_hide_for_today_color", hideForTodayTextColor)
        intent.putExtra("popup_ad_bg_color", backgroundColor)
        context.startActivity(intent)
    }
}
