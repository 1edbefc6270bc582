package adhost

import ads.banner.BannerAdView
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebView
import app.ads.web.NavigationListener
import app.ads.web.WebClient
import app.core.SdkCore
import errors.AdResponse
import event.AdEventType
import j7.AdData
import j7.loadAdConfig
import j7.sendClick
import j7.sendImpression
import j7.sendTry
import java.lang.ref.WeakReference
import model.RewardInfo
import util.executor.suspendTask

/**
 * The banner's web view and its load state: it requests the ad through the j7 flow, shows the
 * creative HTML and sends the impression and the click once for each ad.
 */
public class AdHostView(
    context: Context,
    attrs: AttributeSet?,
    private val bannerRef: WeakReference<BannerAdView>,
) : WebView(context, attrs), AdData, NavigationListener {
    /**
     * Volatile because the request runs on the background executor while the main executor reads
     * these fields.
     */
    @Volatile
    override var rewardInfo: RewardInfo? = null

    @Volatile
    private var txId: String? = null
    private var loaded = false
    private var impressed = false
    private var clicked = false

    override val unitId: String
        get() = bannerRef.get()?.unitId ?: ""

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Transparent, so whatever is behind the banner shows through around the creative.
        setBackgroundColor(Color.TRANSPARENT)
        // Taps on the ad's links reach onNavigate; WebClient opens them in the browser.
        webViewClient = WebClient().also { it.listener = this }
    }

    /** Sends AD_TRY, then requests the ad; markValidity gets the outcome. */
    public fun requestAd() {
        val sdk = SdkCore.instance
        sdk.backgroundExecutor.post(suspendTask {
            sendTry(sdk, this)
            loadAdConfig(sdk, this)
        })
    }

    override fun markValidity(event: AdEventType, error: AdResponse?) {
        // Read once, before the hop to the main executor, so the creative matches rewardInfo as it
        // was at the call.
        val creative = rewardInfo?.creative
        SdkCore.instance.executor.execute {
            // If the banner has been collected, neither callback fires and nothing is loaded.
            val banner = bannerRef.get() ?: return@execute
            // As for the interstitial, a valid ad without a creative is no fill.
            if (event == AdEventType.VALID && creative != null) {
                loadDataWithBaseURL("https://ads.example", creative, "text/html", "UTF-8", null)
                // A new ad resets the flags, so its impression and its click are each sent once.
                loaded = true
                impressed = false
                clicked = false
                banner.listener?.onAdReceived(banner)
            } else {
                banner.listener?.onAdFailedToReceive(banner, error ?: AdResponse.ERROR_CODE_AD_NO_FILL)
            }
        }
    }

    override fun recordTxId(txId: String) {
        this.txId = txId
    }

    /** Called on each visibility check while the banner is on screen; the first sends AD_IMPR. */
    internal fun onVisible() {
        val id = txId
        // No impression before an ad is loaded or its txId is known, and never a second one for
        // the same ad.
        if (!loaded || impressed || id == null) {
            return
        }
        // Set before the send is posted, so a later check while the send runs does not send again.
        impressed = true
        val sdk = SdkCore.instance
        sdk.backgroundExecutor.post(suspendTask { sendImpression(sdk, id, this) })
    }

    /** The browser opens on every tap; AD_CLICK is sent for the first. */
    override fun onNavigate() {
        val info = rewardInfo
        // No click before an ad is loaded or while rewardInfo is missing, and never a second one
        // for the same ad.
        if (!loaded || clicked || info == null) {
            return
        }
        clicked = true
        val sdk = SdkCore.instance
        sdk.backgroundExecutor.post(suspendTask { sendClick(sdk, info, this) })
    }

    public fun pause() {
        onPause()
    }
}
