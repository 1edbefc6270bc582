/*
 * Converts the "requestAd" field of a response object to and from a RequestAd holding a nullable
 * RewardInfo decoded by AdAdapter. ObjectAdapter opens and closes the ad object around AdAdapter,
 * and NullableAdapter turns a JSON null into a null rewardInfo.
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

import model.RequestAd;
import model.RewardInfo;

public final class RequestAdAdapter implements Adapter {
    public static final RequestAdAdapter INSTANCE = new RequestAdAdapter();
    public static final List RESPONSE_NAMES = CollectionsKt.listOf("requestAd");

    @Override
    public final Object fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
        Intrinsics.checkNotNullParameter((Object) reader, "reader");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        RewardInfo rewardInfo = null;
        // Loops while the next listed name is "requestAd". An absent or null field leaves
        // rewardInfo null, so a RequestAd is still built with no ad, while an ad object lacking
        // "id" throws inside AdAdapter.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            rewardInfo = (RewardInfo) new NullableAdapter(new ObjectAdapter(AdAdapter.INSTANCE, false)).fromJson(reader, customScalarAdapters);
        }
        return new RequestAd(rewardInfo);
    }

    @Override
    public final void toJson(JsonWriter jsonWriter, CustomScalarAdapters customScalarAdapters, Object obj) throws IOException {
        RequestAd requestAd = (RequestAd) obj;
        Intrinsics.checkNotNullParameter((Object) jsonWriter, "writer");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Intrinsics.checkNotNullParameter((Object) requestAd, "value");
        jsonWriter.name("requestAd");
        // A null rewardInfo is written as "requestAd": null. Otherwise all fourteen ad fields are
        // written inside braces.
        new NullableAdapter(new ObjectAdapter(AdAdapter.INSTANCE, false)).toJson(jsonWriter, customScalarAdapters, requestAd.rewardInfo);
    }
}
