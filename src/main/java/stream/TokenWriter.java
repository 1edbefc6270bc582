package stream;

/** Writes a JSON value token by token. */
public abstract class TokenWriter {
  /**
   * Both methods return the writer so calls can be chained.
   */
  public abstract TokenWriter nullValue();

  public abstract TokenWriter value(String value);
}
