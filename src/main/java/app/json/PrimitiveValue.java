/*
 * Wraps one non-null JSON primitive, a Boolean, a Number or a String, and converts it on demand.
 * Numeric getters read a Number directly and otherwise parse the string form, while a String used
 * as a number is wrapped in a LazyNumber. equals compares numbers by value across types. hashCode
 * matches it by hashing integral values as the double of their long value, so equal numbers of
 * different classes hash alike.
 */
package app.json;

import java.math.BigInteger;

import internal.LazyNumber;
import internal.ValueFactory;

public final class PrimitiveValue extends JsonElement {
  /**
   * Set once by a constructor, each of which passes its argument through
   * ValueFactory.checkNotNull.
   */
  private final Object value;

  public PrimitiveValue(Boolean bool) {
    value = ValueFactory.checkNotNull(bool);
  }

  public PrimitiveValue(Number number) {
    value = ValueFactory.checkNotNull(number);
  }

  public PrimitiveValue(String str) {
    value = ValueFactory.checkNotNull(str);
  }

  /**
   * Only these five whole-number types count, so a Double, a Float or a LazyNumber is never
   * integral here, even when it holds a whole value.
   */
  private static boolean isIntegral(PrimitiveValue primitiveValue) {
    if (primitiveValue.value instanceof Number) {
      Number number = (Number) primitiveValue.value;
      return number instanceof BigInteger || number instanceof Long || number instanceof Integer
          || number instanceof Short || number instanceof Byte;
    }
    return false;
  }

  public long asLong() {
    // A string such as "42" parses to 42, while a non-numeric string makes Long.parseLong throw
    // NumberFormatException.
    return isNumber() ? numberValue().longValue() : Long.parseLong(getAsString());
  }

  public Number numberValue() {
    return value instanceof String ? new LazyNumber((String) value) : (Number) value;
  }

  public boolean isBoolean() {
    return value instanceof Boolean;
  }

  public boolean isNumber() {
    return value instanceof Number;
  }

  public boolean isString() {
    return value instanceof String;
  }

  @Override
  public boolean getAsBoolean() {
    // A non-Boolean value is parsed from its string form: the string "TRUE" gives true, while the
    // number 1 renders as "1" and gives false.
    return isBoolean() ? ((Boolean) value).booleanValue()
        : Boolean.parseBoolean(getAsString());
  }

  @Override
  public boolean equals(Object obj) {
    double numberValue;
    double numberValue2;
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    PrimitiveValue primitiveValue = (PrimitiveValue) obj;
    if (value == null) {
      return primitiveValue.value == null;
    } else if (isIntegral(this) && isIntegral(primitiveValue)) {
      // Integer 5 and Long 5 are equal here because both compare as longs.
      return numberValue().longValue() == primitiveValue.numberValue().longValue();
    } else if (value instanceof Number && primitiveValue.value instanceof Number) {
      // Mixed or floating cases compare as doubles, so Integer 1 and Double 1.0 are equal.
      numberValue = numberValue().doubleValue();
      numberValue2 = primitiveValue.numberValue().doubleValue();
      // Two NaN values are treated as equal.
      return numberValue == numberValue2 ||
          (Double.isNaN(numberValue) && Double.isNaN(numberValue2));
    } else {
      // When this value is a String it never equals a non-String, so the String "1" is not equal
      // to the number 1.
      return value.equals(primitiveValue.value);
    }
  }

  @Override
  public int hashCode() {
    long doubleToLongBits;
    if (value == null) {
      return 31;
    }
    if (isIntegral(this)) {
      // Hashed as a double, since equals compares an integral value with a floating one as double.
      doubleToLongBits = Double.doubleToLongBits(numberValue().longValue());
    } else {
      if (!(value instanceof Number)) {
        return value.hashCode();
      }
      // Adding 0.0 turns -0.0 into 0.0, which equals treats as the same number.
      doubleToLongBits = Double.doubleToLongBits(numberValue().doubleValue() + 0.0);
    }
    // Folds the high 32 bits into the low ones.
    return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
  }

  @Override
  public String getAsString() {
    // Numbers render through their own toString, so Double 2.0 gives "2.0" and Integer 2 gives
    // "2".
    return isNumber() ? numberValue().toString()
        : isBoolean() ? ((Boolean) value).toString()
        : (String) value;
  }

  public double getAsDouble() {
    return isNumber() ? numberValue().doubleValue() : Double.parseDouble(getAsString());
  }

  public int getAsInt() {
    return isNumber() ? numberValue().intValue() : Integer.parseInt(getAsString());
  }
}
