/*
 * Converts one ad JSON object to and from a RewardInfo of fourteen fields. fromJson takes property
 * names in any order, matches each against RESPONSE_NAMES and keeps the values in locals. Once no
 * listed name remains, it builds RewardInfo positionally. toJson writes the same fourteen names
 * back in list order. Neither method opens or closes the JSON object, so a caller such as
 * RequestAdAdapter wraps INSTANCE in an ObjectAdapter, which writes and reads the braces around
 * each call.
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

import model.RewardInfo;

public final class AdAdapter implements Adapter {
    /**
     * One shared instance that callers reuse, since the adapter keeps no instance fields.
     */
    public static final AdAdapter INSTANCE = new AdAdapter();
    /**
     * A name's position here is the index selectName returns, and the switch cases depend on it:
     * "id" is 0, "format" is 3, "creativeTag" is 13. Reordering or inserting a name shifts every
     * case after it.
     */
    public static final List RESPONSE_NAMES = CollectionsKt.listOf("id", "creative", "action", "format", "icon", "cover", "advertiser", "advertiserURL", "body", "headline", "callToAction", "destinationURL", "accountTag", "creativeTag");

    /**
     * Expects the reader to be inside an already opened object, and returns after the last
     * property without consuming the closing brace, which is left to the caller.
     */
    @Override
    public final Object fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
        Intrinsics.checkNotNullParameter((Object) reader, "reader");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        // Each local starts null, so a field absent from the JSON reaches the constructor as null.
        // str is "id", str2 is "creative", num is "action", num2 is "format", and str3 through
        // str12 hold "icon" through "creativeTag" in list order.
        String str = null;
        String str2 = null;
        Integer num = null;
        Integer num2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        String str10 = null;
        String str11 = null;
        String str12 = null;
        while (true) {
            // selectName consumes the next property name and returns its index, and the matching
            // case then reads that property's value. A repeated name overwrites the earlier value.
            // Example: {"id":"a","format":2} yields 0 and then 3, so str becomes "a" and num2
            // becomes 2.
            switch (reader.selectName(RESPONSE_NAMES)) {
                case 0:
                    // "id" goes through the non-null StringAdapter, so a JSON null here fails
                    // instead of being stored.
                    str = (String) Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 1:
                    str2 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 2:
                    // "action" and "format" are read as nullable integers, so a JSON null stays
                    // null rather than becoming zero.
                    num = (Integer) Adapters.NullableIntAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 3:
                    num2 = (Integer) Adapters.NullableIntAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 4:
                    str3 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 5:
                    str4 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 6:
                    str5 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 7:
                    str6 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 8:
                    str7 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 9:
                    str8 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 10:
                    str9 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 11:
                    str10 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 12:
                    str11 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                case 13:
                    str12 = (String) Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                    break;
                // Reached when selectName finds no further listed name in the object, which is the
                // only exit from the loop.
                default:
                    // Throws when "id" never appeared, so this method never builds a RewardInfo
                    // without an id; the other thirteen fields may be null.
                    Intrinsics.checkNotNull(str);
                    // The arguments follow RESPONSE_NAMES order. Adding a field therefore needs
                    // the list, a new case, this call and toJson to change together.
                    return new RewardInfo(str, str2, num, num2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12);
            }
        }
    }

    /**
     * Writes names and values only; the caller has already begun the object and ends it
     * afterwards.
     */
    @Override
    public final void toJson(JsonWriter jsonWriter, CustomScalarAdapters customScalarAdapters, Object obj) throws IOException {
        // The cast runs before the null checks. A value of the wrong type fails with
        // ClassCastException, while null passes the cast and is then rejected by the check on
        // "value".
        RewardInfo rewardInfo = (RewardInfo) obj;
        Intrinsics.checkNotNullParameter((Object) jsonWriter, "writer");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Intrinsics.checkNotNullParameter((Object) rewardInfo, "value");
        // Names are written in RESPONSE_NAMES order. The nullable adapters write an explicit JSON
        // null for a null field, so the output always carries all fourteen names.
        jsonWriter.name("id");
        // "id" uses the non-null adapter, matching fromJson, which requires it.
        Adapters.StringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.id);
        jsonWriter.name("creative");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.creative);
        jsonWriter.name("action");
        Adapters.NullableIntAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.action);
        jsonWriter.name("format");
        Adapters.NullableIntAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.format);
        jsonWriter.name("icon");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.icon);
        jsonWriter.name("cover");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.cover);
        jsonWriter.name("advertiser");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.advertiser);
        jsonWriter.name("advertiserURL");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.advertiserURL);
        jsonWriter.name("body");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.body);
        jsonWriter.name("headline");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.headline);
        jsonWriter.name("callToAction");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.callToAction);
        jsonWriter.name("destinationURL");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.destinationURL);
        jsonWriter.name("accountTag");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.accountTag);
        jsonWriter.name("creativeTag");
        Adapters.NullableStringAdapter.toJson(jsonWriter, customScalarAdapters, rewardInfo.creativeTag);
    }
}
