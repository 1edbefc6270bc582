/*
 * Checks JsonAdapter's conversion to and from trees through a nullSafe string adapter, as well as
 * PrimitiveValue's equality, hashing and conversions. TEXT reads and writes plain strings, and
 * nullSafe carries null through as a JSON null.
 */
package app.json;

import org.junit.Test;

import stream.TokenReader;
import stream.TokenWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JsonAdapterTest {
  /**
   * nullSafe wraps the adapter, so null is written and read as JSON null without reaching read or
   * write.
   */
  private static final JsonAdapter<String> TEXT = new JsonAdapter<String>() {
    @Override
    public String read(TokenReader reader) {
      return reader.nextString();
    }

    @Override
    public void write(TokenWriter writer, String value) {
      writer.value(value);
    }
  }.nullSafe();

  @Test
  public void primitiveTreeGoesThroughNullSafeAdapter() {
    JsonElement tree = TEXT.toTree("42");
    assertEquals(new PrimitiveValue("42"), tree);
    assertEquals("42", TEXT.fromTree(tree));
    // A numeric primitive reads back as its text through nextString.
    assertEquals("42", TEXT.fromTree(new PrimitiveValue(42)));
    // null turns into a JSON null tree and back into null.
    assertNull(TEXT.fromTree(TEXT.toTree(null)));
  }

  @Test
  public void primitiveValuesCompareAndConvert() {
    // The same integral number is equal across int, long and double and has the same hash code in
    // each.
    assertEquals(new PrimitiveValue(1), new PrimitiveValue(1L));
    assertEquals(new PrimitiveValue(1).hashCode(), new PrimitiveValue(1L).hashCode());
    assertEquals(new PrimitiveValue(1), new PrimitiveValue(1.0));
    assertEquals(new PrimitiveValue(1).hashCode(), new PrimitiveValue(1.0).hashCode());
    // 0 and -0.0 share a hash code.
    assertEquals(new PrimitiveValue(0).hashCode(), new PrimitiveValue(-0.0).hashCode());
    // Two NaN values compare equal here, unlike with double ==.
    assertEquals(new PrimitiveValue(Double.NaN), new PrimitiveValue(Double.NaN));
    assertNotEquals(new PrimitiveValue("1"), new PrimitiveValue(1));
    assertEquals(7L, new PrimitiveValue("7").asLong());
    assertEquals(2.5, new PrimitiveValue("2.5").numberValue().doubleValue(), 0);
    // getAsBoolean is true for the text "TRUE" in any case, but the number 1 gives false.
    assertFalse(new PrimitiveValue(1).getAsBoolean());
    assertTrue(new PrimitiveValue("TRUE").getAsBoolean());
  }
}
