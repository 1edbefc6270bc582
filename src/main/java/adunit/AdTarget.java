package adunit;

/** The ad unit an ad is requested for, and its format. */
public final class AdTarget {
    public final String unitId;
    public final AdFormat format;

    /**
     * Stores the arguments as given; neither is checked for null or empty.
     */
    public AdTarget(String unitId, AdFormat format) {
        this.unitId = unitId;
        this.format = format;
    }
}
