/*
 * Reads one number from a TokenReader; the implementation chooses the Number type returned.
 */
package app.json;

import stream.TokenReader;

public interface NumberReader {
  Number readNumber(TokenReader reader);
}
