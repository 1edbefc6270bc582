/*
 * Singleton that turns an ad type and an id into a prefixed ad identifier string, or null for
 * Undefined.
 */
package ads.ids;

import kotlin.NoWhenBranchMatchedException;

import types.AdType;

import kotlin.jvm.internal.Intrinsics;

public final class AdUnitIds {
    public static final AdUnitIds instance = new AdUnitIds();
    private AdUnitIds() {
    }
    public final String buildAdId(AdType adType, String id) {
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(id, "id");
        // Each ad type adds its own fixed prefix directly in front of id, with no separator added,
        // while Undefined gives null.
        switch (adType) {
            case Undefined: return null;
            case Interstitial: return "io.adrop.adrop-ads/interstitial_"+id;
            case Rewarded: return "io.adrop.adrop-ads/rewarded_"+id;
            case Popup: return "io.adrop.adrop-ads/popup_"+id;
        }
        // Reached only for an AdType constant that the switch above does not list.
        throw new NoWhenBranchMatchedException();
    }
}
