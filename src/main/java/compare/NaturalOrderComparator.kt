package compare

/** Orders Comparable values by their own compareTo. */
internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    /**
     * Values of unlike types fail inside compareTo, usually with ClassCastException.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
}
