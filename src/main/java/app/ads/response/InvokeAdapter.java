/*
 * Converts the "invoke" field of a response object to and from an Invoke holding a nullable
 * Message. The inner object goes through MessageAdapter, with an ObjectAdapter handling its braces
 * and a NullableAdapter allowing a JSON null.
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

import model.Invoke;
import model.Message;

public final class InvokeAdapter implements Adapter {
    public static final InvokeAdapter INSTANCE = new InvokeAdapter();
    public static final List RESPONSE_NAMES = CollectionsKt.listOf("invoke");

    @Override
    public final Object fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
        Intrinsics.checkNotNullParameter((Object) reader, "reader");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Message message = null;
        // Runs while the next listed name is "invoke". An absent or null field yields an Invoke
        // whose message is null, whereas a present object without "message" throws inside
        // MessageAdapter.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            message = (Message) new NullableAdapter(new ObjectAdapter(MessageAdapter.INSTANCE, false)).fromJson(reader, customScalarAdapters);
        }
        return new Invoke(message);
    }

    @Override
    public final void toJson(JsonWriter jsonWriter, CustomScalarAdapters customScalarAdapters, Object obj) throws IOException {
        Invoke invoke = (Invoke) obj;
        Intrinsics.checkNotNullParameter((Object) jsonWriter, "writer");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Intrinsics.checkNotNullParameter((Object) invoke, "value");
        jsonWriter.name("invoke");
        // Writes "invoke": null for a null message, or otherwise an object with a single "message"
        // field.
        new NullableAdapter(new ObjectAdapter(MessageAdapter.INSTANCE, false)).toJson(jsonWriter, customScalarAdapters, invoke.invoke);
    }
}
