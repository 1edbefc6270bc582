package s7

import android.app.Application
import app.core.SdkCore
import util.executor.suspendTask

/** The SDK's start: sets the SDK up for the application and fetches its remote config. */
object AdropInitializer {
    private var enabledForSplash = false

    @JvmStatic
    fun init(application: Application, production: Boolean) {
        val sdk = SdkCore.instance
        sdk.setUp(application, production)
        // Set only after setUp returns, so a setUp that throws leaves splash ads disabled.
        enabledForSplash = true
        // Posted, not awaited, so init returns before the config arrives.
        sdk.backgroundExecutor.post(suspendTask { sdk.metricsReporter.fetchConfig() })
    }

    /** Whether the SDK was set up for the splash activity to request its ads. */
    @JvmStatic
    fun isEnabledForSplash(): Boolean = enabledForSplash
}
