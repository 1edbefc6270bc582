/*
 * Describes the remote config query to Apollo. Its name doubles as the operation id, and the
 * response data is read by the Java GetRemoteConfigAdapter.
 */
package graphql

import app.ads.response.GetRemoteConfigAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import inputs.ConfigRequest
import inputs.writeVariables
import model.GetRemoteConfig

/** The remote config query. */
class ConfigQuery(val request: ConfigRequest) : Query<GetRemoteConfig> {
    override fun id() = name()
    override fun name() = "GetRemoteConfig"
    override fun document() =
        "query GetRemoteConfig(\$request: ConfigRequest!) { getRemoteConfig(request: \$request) { displayTag displayTagMacro active resAt } }"
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        writer.writeVariables("request" to request)
    override fun adapter() = dataAdapter<GetRemoteConfig>(GetRemoteConfigAdapter.INSTANCE)
    override fun rootField() = rootField("Query")
}
