/*
 * Converts the single "getRemoteConfig" field of a response object to and from a GetRemoteConfig
 * holding one nullable ConfigEntry. The entry goes through ConfigEntryAdapter wrapped in an
 * ObjectAdapter, which handles the entry's braces, and a NullableAdapter, which lets the field be
 * JSON null.
 */
package app.ads.response;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;
import com.apollographql.apollo3.api.NullableAdapter;
import com.apollographql.apollo3.api.ObjectAdapter;

import java.util.List;
import java.io.IOException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import model.ConfigEntry;
import model.GetRemoteConfig;

public final class GetRemoteConfigAdapter implements Adapter {
    public static final GetRemoteConfigAdapter INSTANCE = new GetRemoteConfigAdapter();
    public static final List RESPONSE_NAMES = CollectionsKt.listOf("getRemoteConfig");

    @Override
    public final Object fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
        Intrinsics.checkNotNullParameter((Object) reader, "reader");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        ConfigEntry configEntry = null;
        // Only index 0 keeps the loop running. A missing field or a JSON null leaves configEntry
        // null, and if the name repeats, the last value wins.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            configEntry = (ConfigEntry) new NullableAdapter(new ObjectAdapter(ConfigEntryAdapter.INSTANCE, false)).fromJson(reader, customScalarAdapters);
        }
        return new GetRemoteConfig(configEntry);
    }

    @Override
    public final void toJson(JsonWriter jsonWriter, CustomScalarAdapters customScalarAdapters, Object obj) throws IOException {
        GetRemoteConfig getRemoteConfig = (GetRemoteConfig) obj;
        Intrinsics.checkNotNullParameter((Object) jsonWriter, "writer");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Intrinsics.checkNotNullParameter((Object) getRemoteConfig, "value");
        jsonWriter.name("getRemoteConfig");
        // A null remoteConfig is written as "getRemoteConfig": null. Otherwise ObjectAdapter
        // writes the braces and ConfigEntryAdapter writes the four fields between them.
        new NullableAdapter(new ObjectAdapter(ConfigEntryAdapter.INSTANCE, false)).toJson(jsonWriter, customScalarAdapters, getRemoteConfig.remoteConfig);
    }
}
