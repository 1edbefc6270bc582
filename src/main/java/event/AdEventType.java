package event;

/**
 * The SDK's ad events. The order is the ordinal that the receivers' switches read: 0 loaded, 1 failed,
 * 3 impression, 4 opened, 5 error, 6 closed, 7 clicked.
 */
public enum AdEventType {
    VALID,
    INVALID,
    /**
     * Ordinal 2, sent once for each load attempt. It is not among the receivers' switch cases.
     */
    AD_TRY,
    AD_IMPR,
    OPEN,
    OPEN_INVALID,
    CLOSE,
    AD_CLICK
}
