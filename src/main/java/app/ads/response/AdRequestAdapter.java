/*
 * Converts one ad-request JSON object to and from an AdRequest of five fields: a required "id"
 * plus nullable "format", "creative", "callToAction" and "destinationURL". fromJson collects
 * values by name in any order and builds the object once no listed name remains. toJson writes all
 * five names in list order. The caller opens and closes the surrounding braces.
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

import model.AdRequest;

public final class AdRequestAdapter implements Adapter {
    public static final AdRequestAdapter INSTANCE = new AdRequestAdapter();
    /**
     * These indexes drive the branches in fromJson: "id" is 0, "format" 1, "creative" 2,
     * "callToAction" 3 and "destinationURL" 4.
     */
    public static final List RESPONSE_NAMES = CollectionsKt.listOf("id", "format", "creative", "callToAction", "destinationURL");

    @Override
    public final Object fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
        Intrinsics.checkNotNullParameter((Object) reader, "reader");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        String str = null;
        Integer num = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        while (true) {
            // Example: {"format":1,"id":"x"} yields 1, then 0, then an index outside the list,
            // leaving num=1 and str="x". If a name repeats, the later value wins.
            int selectName = reader.selectName(RESPONSE_NAMES);
            if (selectName == 0) {
                str = (String) Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
            } else if (selectName == 1) {
                num = (Integer) Adapters.NullableIntAdapter.fromJson(reader, customScalarAdapters);
            } else if (selectName == 2) {
                str2 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
            } else if (selectName == 3) {
                str3 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
            } else if (selectName != 4) {
                // Throws when "id" was absent, so only the other four fields can stay null.
                Intrinsics.checkNotNull(str);
                return new AdRequest(str, num, str2, str3, str4);
            } else {
                str4 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
            }
        }
    }

    @Override
    public final void toJson(JsonWriter jsonWriter, CustomScalarAdapters customScalarAdapters, Object obj) throws IOException {
        AdRequest adRequest = (AdRequest) obj;
        Intrinsics.checkNotNullParameter((Object) jsonWriter, "writer");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Intrinsics.checkNotNullParameter((Object) adRequest, "value");
        // A null nullable field is still written, as JSON null, so the output always has all five
        // names in list order.
        jsonWriter.name("id");
        Adapters.StringAdapter.toJson(jsonWriter, customScalarAdapters, adRequest.id);
        jsonWriter.name("format");
        Adapters.NullableIntAdapter.toJson(jsonWriter, customScalarAdapters, adRequest.format);
        jsonWriter.name("creative");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, adRequest.creative);
        jsonWriter.name("callToAction");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, adRequest.callToAction);
        jsonWriter.name("destinationURL");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, adRequest.destinationURL);
    }
}
