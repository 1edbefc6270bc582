/*
 * Robolectric tests for small SDK helpers, each checked through its observable output: the
 * long-keyed sparse array's key order after mixed puts and deletes, null-first comparison, ULID
 * shape and timestamp, SHA-256 hex, ad id strings per ad type, suppressed exceptions and the
 * delayed toast. The toast test sets the SDK context first and blocks on a coroutine, so it takes
 * at least three seconds.
 */
package util

import ads.ids.AdUnitIds
import app.ads.HashUtils
import app.ads.UlidGenerator
import app.core.SdkCore
import app.core.showMessageDelayed
import compare.compareValues
import compare.naturalOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import types.AdType
import util.collection.LongSparseArray
import util.compat.ThrowableSuppressor

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {
    @Test
    fun sparseArrayKeepsKeysSortedThroughPutDeleteAndGc() {
        val array = LongSparseArray<String>(0)
        // Keys are inserted out of order, 30, 10, 20, 40, so sorted key order must come from the
        // array itself.
        for (key in longArrayOf(30, 10, 20, 40)) array.put(key, "v$key")
        // Deleting 20 and later putting it back, then deleting 40, leaves keys 5, 10, 20 and 30,
        // with 20 mapped to again.
        array.delete(20)
        array.put(5, "v5")
        array.put(20, "again")
        array.delete(40)
        assertEquals(4, array.size())
        assertArrayEquals(longArrayOf(5, 10, 20, 30), LongArray(array.size()) { array.keyAt(it) })
        assertEquals("{5=v5, 10=v10, 20=again, 30=v30}", array.toString())
        // 40 was deleted, so get gives null rather than its old value.
        assertNull(array.get(40))
    }

    @Test
    fun naturalOrderSortsAndNullComesFirst() {
        assertEquals(listOf("a", "b", "c"), listOf("c", "a", "b").sortedWith(naturalOrder()))
        // null is ordered before any non-null value.
        assertTrue(compareValues(null, "a") < 0)
        assertTrue(compareValues(2, 1) > 0)
        // Two nulls compare as equal.
        assertEquals(0, compareValues<String>(null, null))
    }

    @Test
    fun ulidEncodesTimeInCrockfordBase32() {
        val before = System.currentTimeMillis()
        val ulid = UlidGenerator.generate()
        // 26 characters from the Crockford Base32 alphabet, which leaves out I, L, O and U.
        assertTrue(ulid, ulid.matches(Regex("[0-9A-HJKMNP-TV-Z]{26}")))
        // The first 10 characters hold the timestamp: each step multiplies by 32 and adds the
        // character's index, so 01 decodes to 1 and 10 to 32.
        val time = ulid.take(10).fold(0L) { acc, c -> acc * 32 + "0123456789ABCDEFGHJKMNPQRSTVWXYZ".indexOf(c) }
        // The decoded time must fall between the clock readings taken just before and just after
        // generation.
        assertTrue(time >= before && time <= System.currentTimeMillis())
        // Every character of the random part can take all 32 values, chars 14 and 22 included.
        val seen = List(26) { HashSet<Char>() }
        repeat(2000) { UlidGenerator.generate().forEachIndexed { i, c -> seen[i].add(c) } }
        // More than 16 distinct characters at each of positions 10 to 25 shows the random part
        // spreads over the alphabet instead of keeping a few values.
        assertTrue((10 until 26).all { seen[it].size > 16 })
    }

    @Test
    fun hashesIdsAndSuppressedErrors() {
        // Expects the digest as 64 lowercase hex characters.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.sha256Hex("abc"))
        assertEquals("io.adrop.adrop-ads/interstitial_u1", AdUnitIds.instance.buildAdId(AdType.Interstitial, "u1"))
        assertEquals("io.adrop.adrop-ads/rewarded_u1", AdUnitIds.instance.buildAdId(AdType.Rewarded, "u1"))
        assertEquals("io.adrop.adrop-ads/popup_u1", AdUnitIds.instance.buildAdId(AdType.Popup, "u1"))
        // Undefined has no type name to build from, so no id is returned.
        assertNull(AdUnitIds.instance.buildAdId(AdType.Undefined, "u1"))
        val cause = IllegalStateException("cause")
        val later = RuntimeException("later")
        ThrowableSuppressor().addSuppressed(cause, later)
        // later must be the only entry in the suppressed list of cause.
        assertArrayEquals(arrayOf<Throwable>(later), cause.suppressed)
    }

    @Test
    fun showMessageDelayedShowsTextAfterThreeSeconds() {
        // Gives the SDK singleton the application context before the helper is called.
        SdkCore.instance.context = RuntimeEnvironment.getApplication()
        val start = System.currentTimeMillis()
        // The helper returns a function that is invoked at once inside runBlocking, which blocks
        // the test thread until it completes.
        runBlocking { showMessageDelayed("Saved")() }
        // At least 3000 ms must pass before the toast appears, the delay the helper waits.
        assertTrue(System.currentTimeMillis() - start >= 3000)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }
}
