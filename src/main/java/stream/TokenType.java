package stream;

/** The kind of the next value a TokenReader holds. */
public enum TokenType {
  STRING,
  NUMBER,
  BOOLEAN,
  NULL,
  /**
   * Returned by peek once nothing is left to read.
   */
  END_DOCUMENT
}
