package sessions.config;

import g8.u_2;
import j8.d_2;

public interface SessionConfigProvider {
    Object refresh(d_2<? super u_2> continuation);

    Double getSamplingRate();

    b9.a_2 getSessionRestartTimeout();

    Boolean getSessionEnabled();

    final class DefaultImpls {
        // Nothing to refresh by default.
        public static Object refresh(SessionConfigProvider provider, d_2<? super u_2> continuation) {
            return u_2.a;
        }
    }
}
