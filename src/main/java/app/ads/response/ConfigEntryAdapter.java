/*
 * Converts one remote-config entry to and from a ConfigEntry. It has three required fields,
 * "displayTag", "displayTagMacro" and "active", and an optional "resAt" that may hold any JSON
 * value. The work is done by two static methods, which fromJson and toJson forward to and which
 * can also be called directly. GetRemoteConfigAdapter wraps INSTANCE in an ObjectAdapter, which
 * supplies the braces this adapter neither reads nor writes.
 */
package app.ads.response;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.util.List;
import java.io.IOException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import model.ConfigEntry;

public final class ConfigEntryAdapter implements Adapter {
    public static final ConfigEntryAdapter INSTANCE = new ConfigEntryAdapter();
    public static final List RESPONSE_NAMES = CollectionsKt.listOf("displayTag", "displayTagMacro", "active", "resAt");

    /**
     * Loops over names until none in RESPONSE_NAMES remains, then checks the required fields. A
     * missing "displayTag", "displayTagMacro" or "active" throws instead of yielding a partial
     * entry.
     */
    public static ConfigEntry readConfigEntry(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
        Intrinsics.checkNotNullParameter((Object) reader, "reader");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Boolean bool = null;
        // Holds "resAt" as whatever NullableAnyAdapter returns, such as a string, number, map,
        // list or null; it stays null when the name is absent.
        Object obj = null;
        String str = null;
        String str2 = null;
        while (true) {
            int selectName = reader.selectName(RESPONSE_NAMES);
            if (selectName == 0) {
                str = (String) Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
            } else if (selectName == 1) {
                str2 = (String) Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
            } else if (selectName == 2) {
                bool = (Boolean) Adapters.BooleanAdapter.fromJson(reader, customScalarAdapters);
            } else if (selectName != 3) {
                Intrinsics.checkNotNull(str);
                Intrinsics.checkNotNull(str2);
                // The Boolean must be non-null before it is unboxed on the next line, so a missing
                // "active" throws here, before booleanValue() is reached.
                Intrinsics.checkNotNull(bool);
                return new ConfigEntry(str, str2, bool.booleanValue(), obj);
            } else {
                obj = Adapters.NullableAnyAdapter.fromJson(reader, customScalarAdapters);
            }
        }
    }

    public static void writeConfigEntry(JsonWriter jsonWriter, CustomScalarAdapters customScalarAdapters, ConfigEntry configEntry) throws IOException {
        Intrinsics.checkNotNullParameter((Object) jsonWriter, "writer");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Intrinsics.checkNotNullParameter((Object) configEntry, "value");
        jsonWriter.name("displayTag");
        Adapters.StringAdapter.toJson(jsonWriter, customScalarAdapters, configEntry.displayTag);
        jsonWriter.name("displayTagMacro");
        Adapters.StringAdapter.toJson(jsonWriter, customScalarAdapters, configEntry.displayTagMacro);
        jsonWriter.name("active");
        // "active" is a primitive on ConfigEntry, so it is boxed to pass through BooleanAdapter.
        Adapters.BooleanAdapter.toJson(jsonWriter, customScalarAdapters, Boolean.valueOf(configEntry.active));
        jsonWriter.name("resAt");
        // A null resAt is written as JSON null, so the output always contains all four names.
        Adapters.NullableAnyAdapter.toJson(jsonWriter, customScalarAdapters, configEntry.resAt);
    }

    @Override
    public final Object fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
        return readConfigEntry(reader, customScalarAdapters);
    }

    @Override
    public final void toJson(JsonWriter jsonWriter, CustomScalarAdapters customScalarAdapters, Object obj) throws IOException {
        writeConfigEntry(jsonWriter, customScalarAdapters, (ConfigEntry) obj);
    }
}
