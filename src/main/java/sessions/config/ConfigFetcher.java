/*
 * Contract for a suspending config fetch: given string options, an implementation reports a
 * JSONObject to onSuccess or a message string to onFailure, and both are suspending callbacks.
 */
package sessions.config;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import java.util.Map;

import org.json.JSONObject;

public interface ConfigFetcher {
    Object fetch(Map<String, String> options,
            Function2<? super JSONObject, ? super Continuation<? super Unit>, ? extends Object> onSuccess,
            Function2<? super String, ? super Continuation<? super Unit>, ? extends Object> onFailure,
            Continuation<? super Unit> continuation);
}
