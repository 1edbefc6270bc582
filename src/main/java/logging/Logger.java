package logging;

import android.util.Log;

/** Logs under the simple name of the class that owns it. */
public final class Logger {
    private final String tag;

    public Logger(Class<?> klass) {
        // The tag is fixed at construction; all three levels log under it.
        this.tag = klass.getSimpleName();
    }

    public void log(String message) {
        Log.i(tag, message);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
