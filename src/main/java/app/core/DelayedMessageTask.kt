package app.core

import kotlinx.coroutines.delay

// Waits three seconds, then shows the message through the SDK's main executor.
fun showMessageDelayed(message: String): suspend () -> Unit = {
    delay(3000L)

    SdkCore.instance.executor.execute {
        // Runs on the main executor, not on the coroutine that did the waiting.
        showMessage(message)
    }
}
