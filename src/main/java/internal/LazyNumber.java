package internal;

import java.math.BigDecimal;

/**
 * A number held as its text, parsed only when a value is asked for.
 */
public final class LazyNumber extends Number {
  private final String value;

  public LazyNumber(String value) {
    this.value = value;
  }

  @Override
  public int intValue() {
    // Narrows the long, so values outside the int range wrap. For example, 4294967297 gives 1.
    return (int) longValue();
  }

  @Override
  public long longValue() {
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException e) {
      // Text that Long.parseLong rejects, such as "12.0" or "1.5e3", goes through BigDecimal. Any
      // fraction is truncated.
      return new BigDecimal(value).longValue();
    }
  }

  @Override
  public float floatValue() {
    return Float.parseFloat(value);
  }

  @Override
  public double doubleValue() {
    return Double.parseDouble(value);
  }

  @Override
  public String toString() {
    return value;
  }
}
