/*
 * Builds a 26-character ULID-style identifier. Ten characters encode the current millisecond time,
 * most significant first, and sixteen encode 10 random bytes. Each character is chosen by a 5-bit
 * index from 0 to 31 into Base32Alphabet.alphabet.
 */
package app.ads;

import kotlin.random.Random;

public abstract class UlidGenerator {
    public static String generate() {
        long time = System.currentTimeMillis();
        byte[] entropy = Random.Default.nextBytes(10);
        // 281474976710655 is 2^48 - 1, the largest time allowed. A negative clock value, a time
        // above that limit, or an entropy array shorter than 10 bytes throws.
        if (time >= 0L && time <= 281474976710655L && entropy != null && entropy.length >= 10) {
            char[] chars = new char[26];
            char[] alphabet = Base32Alphabet.alphabet;
            // Ten 5-bit groups cover 50 bits; since time stays below 2^48, the first index is at
            // most 7.
            chars[0] = alphabet[(int)(time >>> 45) & 31];
            chars[1] = alphabet[(int)(time >>> 40) & 31];
            chars[2] = alphabet[(int)(time >>> 35) & 31];
            chars[3] = alphabet[(int)(time >>> 30) & 31];
            chars[4] = alphabet[(int)(time >>> 25) & 31];
            chars[5] = alphabet[(int)(time >>> 20) & 31];
            chars[6] = alphabet[(int)(time >>> 15) & 31];
            chars[7] = alphabet[(int)(time >>> 10) & 31];
            chars[8] = alphabet[(int)(time >>> 5) & 31];
            chars[9] = alphabet[(int)time & 31];
            // The 80 entropy bits are read as a big-endian stream in 5-bit groups. Every 5 bytes
            // yield 8 characters: bytes 0-4 fill chars 10-17 and bytes 5-9 fill chars 18-25.
            // Masking with 255 removes sign extension.
            short b0 = (short)(entropy[0] & 255);
            chars[10] = alphabet[b0 >>> 3 & 31];
            short b1 = (short)(entropy[1] & 255);
            // The low 3 bits of b0 join the top 2 bits of b1. For b0 = 0xFF and b1 = 0x40, this
            // gives (1020 | 1) & 31 = 29.
            chars[11] = alphabet[(b0 << 2 | b1 >>> 6) & 31];
            chars[12] = alphabet[b1 >>> 1 & 31];
            short b2 = (short)(entropy[2] & 255);
            chars[13] = alphabet[(b1 << 4 | b2 >>> 4) & 31];
            short b3 = (short)(entropy[3] & 255);
            chars[14] = alphabet[(b2 << 1 | b3 >>> 7) & 31];
            chars[15] = alphabet[b3 >>> 2 & 31];
            short b4 = (short)(entropy[4] & 255);
            chars[16] = alphabet[(b3 << 3 | b4 >>> 5) & 31];
            chars[17] = alphabet[b4 & 31];
            short b5 = (short)(entropy[5] & 255);
            chars[18] = alphabet[b5 >>> 3 & 31];
            short b6 = (short)(entropy[6] & 255);
            chars[19] = alphabet[(b5 << 2 | b6 >>> 6) & 31];
            chars[20] = alphabet[b6 >>> 1 & 31];
            short b7 = (short)(entropy[7] & 255);
            chars[21] = alphabet[(b6 << 4 | b7 >>> 4) & 31];
            short b8 = (short)(entropy[8] & 255);
            chars[22] = alphabet[(b7 << 1 | b8 >>> 7) & 31];
            chars[23] = alphabet[b8 >>> 2 & 31];
            short b9 = (short)(entropy[9] & 255);
            chars[24] = alphabet[(b8 << 3 | b9 >>> 5) & 31];
            chars[25] = alphabet[b9 & 31];
            return new String(chars);
        } else {
            throw new IllegalArgumentException("Time is too long, or entropy is less than 10 bytes or null");
        }
    }
}
