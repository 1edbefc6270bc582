/*
 * Wraps an AdResponse as a checked exception whose message and getCodeName() both come from the
 * response's name().
 */
package ads.ids;

import kotlin.jvm.internal.Intrinsics;

import errors.AdResponse;

public final class AdErrorException extends Exception {
    private final AdResponse code;

    public AdErrorException(AdResponse code) {
        super(code.name());
        Intrinsics.checkNotNullParameter(code, "_code");
        this.code = code;
    }

    public final String getCodeName() {
        return code.name();
    }
}
