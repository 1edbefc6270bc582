package errors;

/** Error codes that the SDK reports to the app's listeners. */
public enum AdResponse {
    ERROR_CODE_INVALID_UNIT,
    /**
     * A popup load also reports this when no returned creative has an image.
     */
    ERROR_CODE_AD_NO_FILL,
    ERROR_CODE_INTERNAL,
    ERROR_CODE_NETWORK
}
