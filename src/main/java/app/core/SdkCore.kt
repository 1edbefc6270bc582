package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import app.albedor.PageTracker
import app.ads.ViewImageCache
import app.network.MetricsReporter
import android.app.Application
import util.executor.BackgroundExecutor
import util.executor.MainThreadExecutor

/** The SDK's settings, read from the host app's manifest meta-data. */
class SdkConfig(context: Context, production: Boolean) {
    /**
     * A missing package or missing metadata leaves every setting below at its default.
     */
    private val metadata = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    val accountId: String = metadata?.getString("adrop_account_id") ?: ""
    val appKey: String = metadata?.getString("adrop_app_key") ?: ""
    val serverUrl: String = metadata?.getString("adrop_server_url") ?: "https://api.sdk.example/graphql"
    val packageIdentifier: String = context.packageName
    val testMode: Boolean = !production

    /**
     * The app key itself serves as the auth token.
     */
    fun authToken(): String = appKey
}

/** The time the app was last brought to use. */
class SdkSession {
    /**
     * Set when the session object is created, then renewed by markActive.
     */
    var startTime: Long = System.currentTimeMillis()

    fun markActive() {
        startTime = System.currentTimeMillis()
    }
}

/** The one SDK object: the application's context, the settings and the SDK's shared services. */
class SdkCore {
    lateinit var context: Context
    lateinit var config: SdkConfig
    /**
     * Posts to the main looper, so its tasks run on the UI thread.
     */
    val executor = MainThreadExecutor(Handler(Looper.getMainLooper()))
    val backgroundExecutor = BackgroundExecutor()
    lateinit var metricsReporter: MetricsReporter
    lateinit var pageTracker: PageTracker
    val session = SdkSession()
    /**
     * Built on first use, not when SdkCore is created.
     */
    val viewImageCache = lazy { ViewImageCache(executor) }
    var isReady = false

    /** Sets the SDK up for the application; the config comes first, since the reporter's client reads it. */
    fun setUp(application: Application, production: Boolean) {
        // The application context, not an activity, so it outlives every screen.
        context = application
        config = SdkConfig(application, production)
        metricsReporter = MetricsReporter()
        pageTracker = PageTracker(application)
        // Set last, after every lateinit field has been assigned.
        isReady = true
    }

    /** Fails while no application has set the SDK up. */
    fun initialize() {
        // Only setUp assigns config, so this fails until it has been called.
        check(::config.isInitialized) { "SDK is not initialized with an application" }
        isReady = true
    }

    companion object {
        @JvmStatic
        val instance = SdkCore()
    }
}
