package inputs

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny

/** A GraphQL input object: its fields as JSON, absent ones left out. */
interface InputObject {
    /**
     * The map holds only fields to send. Absent fields are missing from it, not mapped to null.
     */
    fun toMap(): Map<String, Any?>
}

/** Drops absent fields, unwraps present ones and turns nested input objects into maps. */
internal fun inputFields(vararg fields: Pair<String, Any?>): Map<String, Any?> =
    fields.filter { it.second !is Optional.Absent }.associate { (name, value) ->
        val v = if (value is Optional.Present<*>) value.value else value
        // Nested inputs go through their own toMap, so their absent fields drop out too. Example:
        // Present(Size(widthDp = Present(360.0))) becomes {widthDp=360.0}.
        name to if (v is InputObject) v.toMap() else v
    }

/** Writes an operation's variables into the open variables object. */
fun JsonWriter.writeVariables(vararg variables: Pair<String, Any?>) {
    // Each name is written just before its value. With no variables, nothing is added to the open
    // object.
    inputFields(*variables).forEach { (name, value) -> name(name).writeAny(value) }
}

/** Input of the config query. */
data class ConfigRequest(
    val accountId: String,
    val packageIdentifier: String,
    val sdkVersion: String,
    val deviceInfo: Optional<String?> = Optional.Absent,
    val usedAttId: Optional<Boolean?> = Optional.Absent,
) : InputObject {
    /**
     * The three required strings always appear; deviceInfo and usedAttId appear only when Present.
     */
    override fun toMap() = inputFields(
        "accountId" to accountId, "packageIdentifier" to packageIdentifier, "sdkVersion" to sdkVersion,
        "deviceInfo" to deviceInfo, "usedAttId" to usedAttId,
    )
}

/** Input of the event mutation. */
data class EventRequest(
    val accountId: String,
    val event: String,
    val value: Optional<String?> = Optional.Absent,
    val timeMillis: Long,
) : InputObject {
    /**
     * timeMillis is a plain Long, so it is always sent. value is sent only when Present.
     */
    override fun toMap() = inputFields("accountId" to accountId, "event" to event, "value" to value, "timeMillis" to timeMillis)
}

/** The screen size in dp. */
data class Size(
    val widthDp: Optional<Double?> = Optional.Absent,
    val heightDp: Optional<Double?> = Optional.Absent,
) : InputObject {
    /**
     * An empty Size() becomes an empty map and is written as {}.
     */
    override fun toMap() = inputFields("widthDp" to widthDp, "heightDp" to heightDp)
}

/** The metadata sent with every ad request: account, device and session. */
data class EventMeta(
    val accountId: String,
    val sessionId: Optional<String?> = Optional.Absent,
    val device: Optional<String?> = Optional.Absent,
    val locale: Optional<String?> = Optional.Absent,
    val timeZone: Optional<String?> = Optional.Absent,
    val deviceId: Optional<String?> = Optional.Absent,
    val networkState: Optional<String?> = Optional.Absent,
    val osVersion: Optional<String?> = Optional.Absent,
    val resolution: Optional<Size?> = Optional.Absent,
    val appVersion: Optional<String?> = Optional.Absent,
    val portrait: Optional<Boolean?> = Optional.Absent,
    val timeMillis: Optional<Long?> = Optional.Absent,
) : InputObject {
    /**
     * accountId is the only field always sent. For example, EventMeta("a") gives {accountId=a}.
     * The ad queries carry the unit id in sessionId.
     */
    override fun toMap() = inputFields(
        "accountId" to accountId, "sessionId" to sessionId, "device" to device, "locale" to locale,
        "timeZone" to timeZone, "deviceId" to deviceId, "networkState" to networkState, "osVersion" to osVersion,
        "resolution" to resolution, "appVersion" to appVersion, "portrait" to portrait, "timeMillis" to timeMillis,
    )
}
