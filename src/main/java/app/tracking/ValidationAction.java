/*
 * Completion callback for an interstitial validation: it takes the check's error, or null on
 * success, clears the receiver's validating flag and decides whether the web data becomes
 * pendingAd. If the context is still alive, it posts VALID only when the transaction id is
 * non-empty, the stored format matches the parent ad's format and no error came back. Otherwise it
 * clears pendingAd and posts INVALID with the error.
 */
package app.tracking;

import ad.AdInstance;
import errors.AdResponse;
import event.AdEventType;
import adunit.AdTarget;
import adunit.AdFormat;
import kotlin.Unit;
import model.RewardInfo;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ValidationAction extends Lambda implements Function1 {
    public final InterstitialAdReceiver receiver;
    public final RewardInfo webData;

    public ValidationAction(InterstitialAdReceiver receiver, RewardInfo webData) {
        super(1);
        this.receiver = receiver;
        this.webData = webData;
    }

    @Override
    public final Object invoke(Object o) {
        AdResponse error = (AdResponse) o;
        boolean matches = false;
        receiver.validating = false;
        // With the context gone, the method returns null without posting an event or touching
        // pendingAd.
        boolean valid = InterstitialAdReceiver.validate(receiver, this.webData);
        Unit result = null;
        if (valid) {
            RewardInfo webData = this.webData;
            String txId;
            boolean hasTxId;
            if (webData != null && (txId = webData.id) != null && txId.length() > 0) {
                hasTxId = true;
            } else {
                hasTxId = false;
            }
            if (hasTxId) {
                Object position = webData.format;
                if (position == null) {
                    // A missing position is compared as AdFormat.NULL.
                    position = AdFormat.NULL;
                }
                AdInstance parentAd = receiver.getParentAd();
                AdTarget adTarget;
                AdFormat format;
                if (parentAd == null || (adTarget = parentAd.getAdTarget()) == null || (format = adTarget.format) == null) {
                    format = AdFormat.INTERSTITIAL;
                }
                // The stored position is checked against an ordinal, so reordering AdFormat
                // changes the outcome.
                if (Intrinsics.areEqual(position, format.ordinal())) {
                    // areEqual uses equals, so only a stored value equal to the boxed Integer
                    // ordinal matches, for example stored 3 against ordinal 3. The AdFormat.NULL
                    // substitute, being an enum, never matches, so a missing position always ends
                    // in INVALID.
                    matches = true;
                }
            }
            if (matches && error == null) {
                receiver.pendingAd = webData;
                receiver.postEvent(AdEventType.VALID, null);
            } else {
                receiver.pendingAd = null;
                receiver.postEvent(AdEventType.INVALID, error);
            }
            result = Unit.INSTANCE;
        }
        return result;
    }
}
