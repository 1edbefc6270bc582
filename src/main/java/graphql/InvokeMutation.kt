/*
 * Describes the event mutation to Apollo, like the config query but on the Mutation root, with the
 * response read by InvokeAdapter.
 */
package graphql

import app.ads.response.InvokeAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import inputs.EventRequest
import inputs.writeVariables
import model.Invoke

/** The event mutation: sends one event; the server answers message "ok". */
class InvokeMutation(val request: Optional<EventRequest?> = Optional.Absent) : Mutation<Invoke> {
    override fun id() = name()
    override fun name() = "Invoke"
    /**
     * Unlike the config query's variable, this request variable is nullable.
     */
    override fun document() = "mutation Invoke(\$request: EventRequest) { invoke(request: \$request) { message } }"
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        writer.writeVariables("request" to request)
    override fun adapter() = dataAdapter<Invoke>(InvokeAdapter.INSTANCE)
    override fun rootField() = rootField("Mutation")
}
