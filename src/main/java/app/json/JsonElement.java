package app.json;

/**
 * A node of the JSON tree that the adapters' tree methods build and read; JSON null is a null node.
 */
public abstract class JsonElement {
  /**
   * Subclasses that hold a value override these methods; all others throw with their own class
   * name.
   */
  public boolean getAsBoolean() {
    throw new UnsupportedOperationException(getClass().getSimpleName());
  }

  public String getAsString() {
    throw new UnsupportedOperationException(getClass().getSimpleName());
  }
}
