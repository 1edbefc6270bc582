package adunit;

/** The ad format; the server's integer format is this ordinal. */
public enum AdFormat {
    /**
     * NULL is ordinal 0; adding or reordering constants changes every format value the server
     * sends.
     */
    NULL,
    BANNER,
    INTERSTITIAL,
    REWARDED,
    POPUP_BOTTOM
}
