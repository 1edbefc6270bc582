package graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.ObjectType

/** The root field of a hand-written operation on the given root type. */
fun rootField(type: String): CompiledField = CompiledField.Builder("data", ObjectType.Builder(type).build()).build()

/** Wraps one of the Java data adapters (app.ads.response) as the operation's typed data adapter. */
@Suppress("UNCHECKED_CAST")
fun <D> dataAdapter(adapter: Adapter<*>): Adapter<D> = ObjectAdapter(adapter as Adapter<D>, false)
