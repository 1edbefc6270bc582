package tree;

import app.json.JsonElement;
import app.json.PrimitiveValue;
import stream.TokenWriter;

/** Builds a JsonElement tree from the written value; JSON null is a null element. */
public final class TreeWriter extends TokenWriter {
  private JsonElement product;

  /** The tree written so far. */
  public JsonElement get() {
    return product;
  }

  @Override
  public TokenWriter nullValue() {
    // JSON null is kept as a Java null, so get() cannot tell null from nothing written.
    product = null;
    return this;
  }

  @Override
  public TokenWriter value(String value) {
    product = value == null ? null : new PrimitiveValue(value);
    return this;
  }
}
