/*
 * Defines the RequestAd GraphQL query for Apollo: its document, the one meta variable written from
 * the EventMeta, and RequestAdAdapter as the parser for the RequestAd result.
 */
package model

import app.ads.response.RequestAdAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import graphql.dataAdapter
import graphql.rootField
import inputs.EventMeta
import inputs.writeVariables

/** The requestAd query: one ad for the unit named in the metadata's sessionId. */
class RequestAdQuery(val meta: EventMeta) : Query<RequestAd> {
    /**
     * The operation name doubles as its id.
     */
    override fun id() = name()
    override fun name() = "RequestAd"
    /**
     * Selects the same 14 fields that RewardInfo holds, in its order.
     */
    override fun document() = "query RequestAd(\$meta: EventMeta!) { requestAd(meta: \$meta) { id creative action format icon cover " +
        "advertiser advertiserURL body headline callToAction destinationURL accountTag creativeTag } }"
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        writer.writeVariables("meta" to meta)
    override fun adapter() = dataAdapter<RequestAd>(RequestAdAdapter.INSTANCE)
    override fun rootField() = rootField("Query")
}
