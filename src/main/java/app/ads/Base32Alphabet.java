package app.ads;

/** Crockford's base 32 digits: 0-9 and A-Z without I, L, O and U. */
final class Base32Alphabet {
    /**
     * Exactly 32 digits, so a 5-bit value from 0 to 31 indexes one digit.
     */
    static final char[] alphabet = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".toCharArray();

    private Base32Alphabet() {
    }
}
