package ad

import adunit.AdTarget
import adunit.AdFormat
import ads.rewarded.ui.RewardedAdLoader
import ads.rewarded.ui.RewardedController
import android.app.Activity
import android.content.Context
import app.core.SdkCore
import event.AdEventType
import java.lang.ref.WeakReference
import util.executor.suspendTask

/** A rewarded ad for one unit: load() fetches it and prepares its video, show() plays it full screen. */
class AdConfig(context: Context, unitId: String) {
    var listener: AdEventListener? = null
    val placement = AdTarget(unitId, AdFormat.REWARDED)
    /**
     * The controller's references to the context and to this ad are weak ones, so it does not keep
     * either alive.
     */
    private val controller = RewardedController(WeakReference(context), unitId, WeakReference(this))

    fun load() {
        // One load at a time: the flag is cleared when the ad is validated or the request fails.
        if (controller.loading) return
        controller.loading = true
        val sdk = SdkCore.instance
        // AD_TRY and the ad request are posted as two separate tasks, in this order.
        sdk.backgroundExecutor.post(suspendTask { sdk.metricsReporter.sendTagged(AdEventType.AD_TRY, "AD_TRY", controller.unitId) })
        sdk.backgroundExecutor.post(suspendTask { RewardedAdLoader(sdk, controller)() })
    }

    /** [rewardListener] gets the page's reward: its type, then its amount. */
    fun show(activity: Activity, rewardListener: (Int, Int) -> Unit) {
        // Set before the activity starts, so the reward from this show reaches this listener.
        controller.rewardListener = rewardListener
        controller.startAdActivity(activity)
    }
}
