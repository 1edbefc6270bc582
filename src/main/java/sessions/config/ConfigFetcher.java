package sessions.config;

import g8.u_2;
import j8.d_2;
import r8.p_2;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches remote session settings; success delivers a JSONObject, failure a String message.
 */
public interface ConfigFetcher {
    Object fetch(Map<String, String> options,
            p_2<? super JSONObject, ? super d_2<? super u_2>, ? extends Object> onSuccess,
            p_2<? super String, ? super d_2<? super u_2>, ? extends Object> onFailure,
            d_2<? super u_2> continuation);
}
