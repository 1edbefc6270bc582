/*
 * Reads session settings from the app's manifest meta-data, which is fetched once in the
 * constructor and kept as a Bundle. Each getter returns null when its key is absent, so callers
 * can tell an unset value from false or zero. refresh delegates to the interface's no-op default.
 */
package sessions.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.time.Duration;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ManifestSessionConfigProvider implements SessionConfigProvider {
    private static final Companion Companion = new Companion(null);
    private final Bundle metadata;

    public ManifestSessionConfigProvider(Context appContext) {
        try {
            Bundle metaData = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data block becomes an empty Bundle, so every getter finds no keys and
            // returns null.
            metadata = metaData == null ? Bundle.EMPTY : metaData;
        } catch (Throwable th) {
            // Lookup failures, including the checked NameNotFoundException, propagate unchanged;
            // the throw keyword tells the compiler construction stops here, which keeps the final
            // field definitely assigned.
            throw rethrow(th);
        }
    }

    @Override
    public Boolean getSessionEnabled() {
        Boolean sessionsEnabled = null;
        if (this.metadata.containsKey("firebase_sessions_enabled")) {
            sessionsEnabled = Boolean.valueOf(this.metadata.getBoolean("firebase_sessions_enabled"));
        }
        return sessionsEnabled;
    }

    @Override
    public Duration getSessionRestartTimeout() {
        Duration restartTime;
        if (this.metadata.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // A present key holding a non-integer value makes Bundle return 0.
            restartTime = SessionDurations.secondsDuration(this.metadata.getInt("firebase_sessions_sessions_restart_timeout"));
        } else {
            restartTime = null;
        }
        return restartTime;
    }

    @Override
    public Double getSamplingRate() {
        Double sessionSamplingRate = null;
        if (this.metadata.containsKey("firebase_sessions_sampling_rate")) {
            sessionSamplingRate = Double.valueOf(this.metadata.getDouble("firebase_sessions_sampling_rate"));
        }
        return sessionSamplingRate;
    }

    @Override
    public Object refresh(Continuation<? super Unit> continuation) {
        return SessionConfigProvider.DefaultImpls.refresh(this, continuation);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, and T is inferred as RuntimeException at the call
        // site, so the original throwable escapes with no throws clause.
        throw (T) thrown;
    }

    private static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
