/*
 * Returns its argument unchanged, throwing NullPointerException when it is null.
 */
package internal;

import java.util.Objects;

public final class ValueFactory {
  private ValueFactory() {
  }

  public static <T> T checkNotNull(T obj) {
    return Objects.requireNonNull(obj);
  }
}
