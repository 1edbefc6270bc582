/*
 * Builds the device-info JSON string by reading every DeviceInfo lazy holder and putting each
 * value into one JSONObject under a fixed key. Reading a holder computes it if it is not yet
 * cached. The builder serves as the supplier behind DeviceInfo.deviceInfoJson, so the string
 * captures the values at first use.
 */
package app.ads;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeviceInfoJsonBuilder extends Lambda implements Function0 {
    public DeviceInfoJsonBuilder() {
        super(0);
    }

    @Override
    public final String invoke() {
        try {
            JSONObject obj = new JSONObject();

            // Each cast must match its supplier's return type; a mismatch throws
            // ClassCastException here.
            obj.put("platform", (String)DeviceInfo.platform.getValue());
            obj.put("appName", DeviceInfo.getAppName());
            obj.put("appVersion", (String)DeviceInfo.appVersion.getValue());
            obj.put("appDebuggable", ((Boolean)DeviceInfo.appDebuggable.getValue()).booleanValue());
            obj.put("osVersion", (String)DeviceInfo.osVersion.getValue());
            obj.put("apiLevel", (String)DeviceInfo.apiLevel.getValue());
            obj.put("deviceModel", (String)DeviceInfo.deviceModel.getValue());
            // Width and height arrive as Double dp values; JSONObject.put with a double throws
            // JSONException for NaN or infinite values.
            obj.put("deviceWidth", ((Number)DeviceInfo.deviceWidth.getValue()).doubleValue());
            obj.put("deviceHeight", ((Number)DeviceInfo.deviceHeight.getValue()).doubleValue());
            obj.put("manufacturer", (String)DeviceInfo.manufacturer.getValue());
            obj.put("webViewUserAgent", (String)DeviceInfo.webViewUserAgent.getValue());
            obj.put("networkOperator", (String)DeviceInfo.networkOperator.getValue());
            obj.put("networkOperatorName", (String)DeviceInfo.networkOperatorName.getValue());
            // The locale is stored in its toString form, for example "en_US".
            obj.put("locale", ((Locale)DeviceInfo.locale.getValue()).toString());
            obj.put("timeZone", (String)DeviceInfo.timeZone.getValue());
            obj.put("timeZoneOffset", ((Number)DeviceInfo.timeZoneOffset.getValue()).intValue());
            obj.put("certificateFingerprint", (String)DeviceInfo.certificateFingerprint.getValue());
            String json = obj.toString();
            Intrinsics.checkNotNullExpressionValue(json, "obj.toString()");
            return json;
        } catch (JSONException e) {
            // The throw keyword only satisfies the compiler: sneakyThrow always throws and never
            // returns a value.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final DeviceInfoJsonBuilder instance = new DeviceInfoJsonBuilder();
}
