package stream;

/** Reads a JSON value token by token. */
public abstract class TokenReader {
  /**
   * Shows the next token without consuming it.
   */
  public abstract TokenType peek();

  public abstract void nextNull();

  /** Reads a string, or a number or boolean as its text. */
  public abstract String nextString();
}
