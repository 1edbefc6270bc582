/*
 * Converts an object with one required string field, "message", to and from a Message.
 * InvokeAdapter wraps INSTANCE in an ObjectAdapter, which reads and writes the braces that this
 * adapter leaves out.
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

import model.Message;

public final class MessageAdapter implements Adapter {
    public static final MessageAdapter INSTANCE = new MessageAdapter();
    public static final List RESPONSE_NAMES = CollectionsKt.listOf("message");

    @Override
    public final Object fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
        Intrinsics.checkNotNullParameter((Object) reader, "reader");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        String str = null;
        // A repeated "message" overwrites the earlier value, and the non-null StringAdapter fails
        // on a JSON null value.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            str = (String) Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
        }
        // Throws when "message" never appeared, so this method never builds a Message holding a
        // null string.
        Intrinsics.checkNotNull(str);
        return new Message(str);
    }

    @Override
    public final void toJson(JsonWriter jsonWriter, CustomScalarAdapters customScalarAdapters, Object obj) throws IOException {
        Message message = (Message) obj;
        Intrinsics.checkNotNullParameter((Object) jsonWriter, "writer");
        Intrinsics.checkNotNullParameter((Object) customScalarAdapters, "customScalarAdapters");
        Intrinsics.checkNotNullParameter((Object) message, "value");
        jsonWriter.name("message");
        // Uses the non-null StringAdapter, matching the read side's requirement.
        Adapters.StringAdapter.toJson(jsonWriter, customScalarAdapters, message.message);
    }
}
