package app.core

import android.widget.Toast

/** Shows the message to the user as a short toast. */
fun showMessage(message: String) {
    // Uses the application context, so no activity is needed; call it from a thread with a Looper,
    // such as the main thread.
    Toast.makeText(SdkCore.instance.context, message, Toast.LENGTH_SHORT).show()
}
