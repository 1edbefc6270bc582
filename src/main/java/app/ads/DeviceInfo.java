/*
 * Holds one lazily computed value per device or app attribute, each backed by a singleton
 * supplier. LazyKt.lazy runs a supplier, synchronized, on the first getValue and caches the result
 * for the rest of the process. deviceInfoJson reads all the other holders, so asking for it forces
 * each of them to be computed.
 */
package app.ads;

import kotlin.Lazy;
import kotlin.LazyKt;
import logging.Logger;

public abstract class DeviceInfo {

    /**
     * Declared ahead of the fields it reads, which is harmless because lazy evaluates nothing
     * until getValue is called.
     */
    public static final Lazy deviceInfoJson = LazyKt.lazy(DeviceInfoJsonBuilder.instance);

    public static final Logger log = new Logger(DeviceInfo.class);
    public static final Lazy platform = LazyKt.lazy(PlatformSupplier.instance);
    public static final Lazy appName = LazyKt.lazy(PackageNameSupplier.instance);
    public static final Lazy appVersion = LazyKt.lazy(AppVersionSupplier.instance);
    public static final Lazy appDebuggable = LazyKt.lazy(DebuggableAppCheck.instance);
    public static final Lazy osVersion = LazyKt.lazy(OsVersionSupplier.instance);
    public static final Lazy apiLevel = LazyKt.lazy(SdkVersionSupplier.instance);
    public static final Lazy deviceModel = LazyKt.lazy(DeviceModelSupplier.instance);
    public static final Lazy deviceWidth = LazyKt.lazy(ScreenWidthSupplier.instance);
    public static final Lazy deviceHeight = LazyKt.lazy(ScreenHeightSupplier.instance);
    public static final Lazy manufacturer = LazyKt.lazy(ManufacturerSupplier.instance);
    public static final Lazy webViewUserAgent = LazyKt.lazy(WebViewUserAgentSupplier.instance);
    public static final Lazy networkOperator = LazyKt.lazy(NetworkOperatorProvider.instance);
    public static final Lazy networkOperatorName = LazyKt.lazy(NetworkOperatorNameProvider.instance);
    public static final Lazy locale = LazyKt.lazy(LocaleSupplier.instance);
    public static final Lazy timeZone = LazyKt.lazy(TimeZoneSupplier.instance);
    public static final Lazy timeZoneOffset = LazyKt.lazy(TimeZoneOffsetSupplier.instance);
    public static final Lazy certificateFingerprint = LazyKt.lazy(SignatureFingerprint.instance);

    /**
     * The cast holds because PackageNameSupplier always returns a String, using "" in place of
     * null.
     */
    public static String getAppName() {
        return (String) appName.getValue();
    }
}
