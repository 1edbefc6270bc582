/*
 * Compares two possibly null values, treating identical references as equal and null as smaller
 * than any non-null value; naturalOrder returns a shared NaturalOrderComparator cast to the
 * requested type.
 */
package compare

public fun <T : Comparable<*>?> compareValues(a: T?, b: T?): Int {
  if ((a === b)) {
    return 0
  }
  if ((a == null)) {
    return (-1)
  }
  if ((b == null)) {
    return 1
  }
  return (a as Comparable<Any>).compareTo(b as Any)
}

public fun <T : Comparable<T>> naturalOrder(): kotlin.Comparator<T> {
  return NaturalOrderComparator as Comparator<T>
}
