/*
 * Converts the "requestAds" field of a response object to and from a RequestAds holding a nullable
 * list of nullable AdRequest entries. From the outside in, the adapter chain is: NullableAdapter
 * for the whole field, ListAdapter for the array, NullableAdapter for each element, and
 * ObjectAdapter around AdRequestAdapter for each element's braces.
 */
package app.ads.response;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;
import com.apollographql.apollo3.api.NullableAdapter;
import com.apollographql.apollo3.api.ObjectAdapter;
import com.apollographql.apollo3.api.ListAdapter;

import java.util.List;
import java.io.IOException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import model.RequestAds;

public final class RequestAdsAdapter implements Adapter {
    public static final RequestAdsAdapter INSTANCE = new RequestAdsAdapter();
    public static final List RESPONSE_NAMES = CollectionsKt.listOf("requestAds");

    @Override
    public final Object fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
        Intrinsics.checkNotNullParameter((Object) reader, "reader");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        List list = null;
        // The list stays null if the field is absent or JSON null. Example: [{"id":"a"},null]
        // becomes a list of two: an AdRequest with id "a" and four null fields, then null.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            list = (List) new NullableAdapter(new ListAdapter(new NullableAdapter(new ObjectAdapter(AdRequestAdapter.INSTANCE, false)))).fromJson(reader, customScalarAdapters);
        }
        return new RequestAds(list);
    }

    @Override
    public final void toJson(JsonWriter jsonWriter, CustomScalarAdapters customScalarAdapters, Object obj) throws IOException {
        RequestAds requestAds = (RequestAds) obj;
        Intrinsics.checkNotNullParameter((Object) jsonWriter, "writer");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Intrinsics.checkNotNullParameter((Object) requestAds, "value");
        jsonWriter.name("requestAds");
        // The same chain writes the list back. A null element becomes JSON null inside the array,
        // and a null list becomes "requestAds": null.
        new NullableAdapter(new ListAdapter(new NullableAdapter(new ObjectAdapter(AdRequestAdapter.INSTANCE, false)))).toJson(jsonWriter, customScalarAdapters, requestAds.requestAds);
    }
}
