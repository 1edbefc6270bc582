@file:JvmName("SessionDurations")

package sessions.config

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** A count of seconds as a boxed Duration, for the Java callers, which cannot box one. */
fun secondsDuration(seconds: Int): Duration? = seconds.toDuration(DurationUnit.SECONDS)
