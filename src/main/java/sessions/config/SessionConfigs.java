/*
 * Immutable holder for five optional session settings, any of which may be null. equals, hashCode
 * and toString cover every field in the same order, so instances with equal fields act as the same
 * map key and print identically.
 */
package sessions.config;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {
    private final Boolean sessionEnabled;
    private final Double sessionSamplingRate;
    private final Integer sessionRestartTimeout;
    private final Integer cacheDuration;
    private final Long cacheUpdatedTime;

    /**
     * Values are stored as given, with no range checks, so a sampling rate outside 0 to 1 or a
     * negative duration is kept.
     */
    public SessionConfigs(Boolean sessionEnabled, Double sessionSamplingRate, Integer sessionRestartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.sessionSamplingRate = sessionSamplingRate;
        this.sessionRestartTimeout = sessionRestartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    public final Integer getCacheDuration() {
        return this.cacheDuration;
    }

    public final Long getCacheUpdatedTime() {
        return this.cacheUpdatedTime;
    }

    public final Boolean getSessionEnabled() {
        return this.sessionEnabled;
    }

    public final Integer getSessionRestartTimeout() {
        return this.sessionRestartTimeout;
    }

    public final Double getSessionSamplingRate() {
        return this.sessionSamplingRate;
    }

    @Override
    public boolean equals(Object other) {
        // Each field is compared with null-safe equals: two nulls are equal, and Double.equals
        // treats NaN as equal to NaN but 0.0 and -0.0 as different.
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) other;
        if (!Intrinsics.areEqual(this.sessionEnabled, sessionConfigs.sessionEnabled)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionSamplingRate, sessionConfigs.sessionSamplingRate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionRestartTimeout, sessionConfigs.sessionRestartTimeout)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheDuration, sessionConfigs.cacheDuration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as h = h * 31 + field hash, with null counting as
        // 0 and int overflow wrapping silently. Example: with only sessionEnabled set to TRUE,
        // 1231 times 31 to the fourth power (923521) gives 1136854351, and all-null fields give 0.
        Boolean bool = this.sessionEnabled;
        int iHashCode = 0;
        int hashCode;
        if (bool == null) {
            hashCode = 0;
        } else {
            hashCode = bool.hashCode();
        }
        int i = hashCode * 31;
        Double d = this.sessionSamplingRate;
        int hashCode2;
        if (d == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = d.hashCode();
        }
        int i2 = (i + hashCode2) * 31;
        Integer num = this.sessionRestartTimeout;
        int hashCode3;
        if (num == null) {
            hashCode3 = 0;
        } else {
            hashCode3 = num.hashCode();
        }
        int i3 = (i2 + hashCode3) * 31;
        Integer num2 = this.cacheDuration;
        int hashCode4;
        if (num2 == null) {
            hashCode4 = 0;
        } else {
            hashCode4 = num2.hashCode();
        }
        int i4 = (i3 + hashCode4) * 31;
        Long l = this.cacheUpdatedTime;
        if (l != null) {
            iHashCode = l.hashCode();
        }
        // The last field is added without a final multiply by 31.
        return i4 + iHashCode;
    }

    @Override
    public String toString() {
        // Produces text such as SessionConfigs(sessionEnabled=true, sessionSamplingRate=0.5, ...),
        // with null fields printed as null.
        StringBuilder sb = new StringBuilder();
        sb.append("SessionConfigs(sessionEnabled=");
        sb.append(this.sessionEnabled);
        sb.append(", sessionSamplingRate=");
        sb.append(this.sessionSamplingRate);
        sb.append(", sessionRestartTimeout=");
        sb.append(this.sessionRestartTimeout);
        sb.append(", cacheDuration=");
        sb.append(this.cacheDuration);
        sb.append(", cacheUpdatedTime=");
        sb.append(this.cacheUpdatedTime);
        sb.append(')');
        return sb.toString();
    }
}
