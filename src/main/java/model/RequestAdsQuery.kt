/*
 * Defines the RequestAds GraphQL query for Apollo: its document, the one meta variable written
 * from the EventMeta, and RequestAdsAdapter as the parser for the list result.
 */
package model

import app.ads.response.RequestAdsAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import graphql.dataAdapter
import graphql.rootField
import inputs.EventMeta
import inputs.writeVariables

/** The requestAds query: the popup creatives for the unit named in the metadata's sessionId. */
class RequestAdsQuery(val meta: EventMeta) : Query<RequestAds> {
    override fun id() = name()
    override fun name() = "RequestAds"
    /**
     * Selects the five fields that AdRequest holds.
     */
    override fun document() =
        "query RequestAds(\$meta: EventMeta!) { requestAds(meta: \$meta) { id format creative callToAction destinationURL } }"
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        writer.writeVariables("meta" to meta)
    override fun adapter() = dataAdapter<RequestAds>(RequestAdsAdapter.INSTANCE)
    override fun rootField() = rootField("Query")
}
