package ad

import adunit.AdTarget
import adunit.AdFormat
import android.app.Activity
import android.content.Context
import app.core.SdkCore
import app.tracking.AdCreativeLoader
import app.tracking.AdTryTracker
import app.tracking.InterstitialAdReceiver
import java.lang.ref.WeakReference
import util.executor.suspendTask

/** An interstitial ad for one unit: load() fetches and preloads it, show() opens it full screen. */
class AdInstance(context: Context, unitId: String) {
    var listener: AdListener? = null
    val adTarget = AdTarget(unitId, AdFormat.INTERSTITIAL)
    /**
     * The receiver's references to the context and to this ad are weak ones, so it does not keep
     * either alive.
     */
    private val receiver = InterstitialAdReceiver(WeakReference(context), unitId, WeakReference(this))

    fun load() {
        // One load at a time: the flag is cleared when the ad is validated or the request fails.
        if (receiver.validating) return
        receiver.validating = true
        val sdk = SdkCore.instance
        // The try is tracked and the creative loaded as two tasks posted in this order.
        sdk.backgroundExecutor.post(suspendTask { AdTryTracker(sdk, receiver)() })
        sdk.backgroundExecutor.post(suspendTask { AdCreativeLoader(sdk, receiver)() })
    }

    fun show(activity: Activity) {
        receiver.launch(activity)
    }
}
