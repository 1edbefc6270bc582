/*
 * Reads the value of a single JsonElement, which is a PrimitiveValue or null. peek reports the
 * value's kind. nextNull and nextString each read it once, after which peek reports END_DOCUMENT.
 */
package tree;

import app.json.JsonElement;
import app.json.PrimitiveValue;
import stream.TokenReader;
import stream.TokenType;

/** Reads the value of a JsonElement tree; a null element is JSON null. */
public final class TreeReader extends TokenReader {
  private JsonElement element;
  private boolean consumed;

  public TreeReader(JsonElement element) {
    this.element = element;
  }

  @Override
  public TokenType peek() {
    // After one read there is nothing left, so every later peek reports END_DOCUMENT.
    if (consumed) {
      return TokenType.END_DOCUMENT;
    }
    if (element == null) {
      return TokenType.NULL;
    }
    // Any non-null element is cast, so an element other than a PrimitiveValue makes peek throw
    // ClassCastException.
    PrimitiveValue value = (PrimitiveValue) element;
    // A primitive that is neither string nor number is reported as BOOLEAN.
    return value.isString() ? TokenType.STRING
        : value.isNumber() ? TokenType.NUMBER : TokenType.BOOLEAN;
  }

  @Override
  public void nextNull() {
    if (peek() != TokenType.NULL) {
      throw new IllegalStateException("Expected NULL but was " + peek());
    }
    consumed = true;
  }

  @Override
  public String nextString() {
    TokenType token = peek();
    // Numbers are read as their text, while booleans, null and an already read value throw.
    if (token != TokenType.STRING && token != TokenType.NUMBER) {
      throw new IllegalStateException("Expected STRING but was " + token);
    }
    consumed = true;
    String text = element.getAsString();
    // The element is dropped once read. consumed already set, so peek gives END_DOCUMENT, not
    // NULL.
    element = null;
    return text;
  }
}
