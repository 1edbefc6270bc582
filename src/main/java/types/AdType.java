package types;

/** Ad kinds that get an SDK-prefixed id. */
public enum AdType {
    /**
     * Declaration order fixes each ordinal; add new kinds at the end.
     */
    Undefined,
    Interstitial,
    Rewarded,
    Popup
}
