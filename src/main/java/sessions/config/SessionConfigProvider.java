/*
 * Source of optional session settings, where null means the source leaves that value unset.
 * refresh is a suspending hook, and DefaultImpls supplies its no-op body for Java implementers.
 */
package sessions.config;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SessionConfigProvider {
    Object refresh(Continuation<? super Unit> continuation);

    Double getSamplingRate();

    kotlin.time.Duration getSessionRestartTimeout();

    Boolean getSessionEnabled();

    final class DefaultImpls {
        // Nothing to refresh by default.
        public static Object refresh(SessionConfigProvider provider, Continuation<? super Unit> continuation) {
            return Unit.INSTANCE;
        }
    }
}
