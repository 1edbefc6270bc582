/*
 * A FrameLayout banner that builds one AdHostView to fill it and registers that host with the
 * SDK's shared image cache for visibility tracking. load checks the unit id before asking the host
 * for an ad, and destroy unregisters from the cache before destroying and removing the host.
 */
package ads.banner

import adhost.AdHostView
import adhost.HostListener
import adunit.AdTarget
import adunit.AdFormat
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import java.lang.ref.WeakReference
import errors.AdResponse
import app.core.SdkCore

public class BannerAdView : FrameLayout {
    internal lateinit var host: AdHostView

    public var unitId: String
        get() = adUnit.unitId
        set(unitId) {
            // Each assignment builds a new banner-format target, and the getter reads from it, so
            // reading unitId before any assignment throws.
            adUnit = AdTarget(unitId, AdFormat.BANNER)
        }

    private lateinit var adUnit: AdTarget
    public var listener: BannerAdViewListener? = null

    public constructor(context: Context, unitId: String) : super(context) {
        initHost(context, unitId, null)
    }

    private fun initHost(context: Context, unitId: String, attrs: AttributeSet?) {
        // Runs first so the lateinit adUnit exists before anything reads unitId.
        this.unitId = unitId
        host = AdHostView(context, attrs, WeakReference(this))
        SdkCore.instance.viewImageCache.value
            .observeImageVisibility(host, HostListener(this))

        // The host fills the banner in both directions.
        addView(host, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    public fun destroy() {
        // Detaches the listener and unregisters the observer
        SdkCore.instance.viewImageCache.value.clearListener(host)
        host.destroy()
        removeAllViews()
    }

    public fun load() {
        if (unitId.isEmpty()) {
            // An empty id reports an invalid-unit error to the listener, if one is set, and no
            // request is made.
            listener?.onError(this, AdResponse.ERROR_CODE_INVALID_UNIT)
        } else {
            host.requestAd()
        }
    }

    override fun onDetachedFromWindow() {
        // Keep the host alive across configuration changes instead of tearing it down
        val activity = context as? Activity
        // If the context isn't an Activity, or no configuration change is under way, nothing is
        // paused here.
        if (activity?.isChangingConfigurations() == true) {
            host.pause()
        }
        super.onDetachedFromWindow()
    }
}
