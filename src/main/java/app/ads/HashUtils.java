/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the 32-byte digest as 64 lowercase hex
 * characters. Returns an empty string if the algorithm is unavailable.
 */
package app.ads;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class HashUtils {

    public static String sha256Hex(String input) {
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] arrayOfBytes = input.getBytes(Charsets.UTF_8);
            byte[] hash = md.digest(arrayOfBytes);
            StringBuilder sb = new StringBuilder();
            Intrinsics.checkNotNullExpressionValue(hash, "digest");

            for (byte b : hash) {
                // For a Byte argument, %02x prints the unsigned value, so (byte)-1 gives "ff" and
                // 10 gives "0a". The one-element array is the varargs list.
                String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
                Intrinsics.checkNotNullExpressionValue(hex, "format(format, *args)");
                sb.append(hex);
            }

            String hexString = sb.toString();
            Intrinsics.checkNotNullExpressionValue(hexString, "{\n            val md = M\u2026sult.toString()\n        }");
            result = hexString;
        } catch (NoSuchAlgorithmException e) {
            result = "";
        }

        return result;
    }
}
