package app.json;

/**
 * Carries a checked failure of an adapter out of the tree methods unchecked.
 */
public final class WrappedException extends RuntimeException {
  /**
   * The original failure is kept as the cause.
   */
  public WrappedException(Throwable cause) {
    super(cause);
  }
}
