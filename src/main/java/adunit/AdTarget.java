package adunit;

/** The ad unit an ad is requested for, and its format. */
public final class AdTarget {
    public final String unitId;
    public final PopupPosition popupPosition;

    public AdTarget(String unitId, PopupPosition popupPosition) {
        this.unitId = unitId;
        this.popupPosition = popupPosition;
    }
}
