package model

/** One ad as the requestAd query returns it; AdAdapter builds it from the 14 response fields. */
data class RewardInfo(
    @JvmField val id: String,
    @JvmField val creative: String?,
    @JvmField val action: Int?,
    @JvmField val format: Int?,
    @JvmField val icon: String?,
    @JvmField val cover: String?,
    @JvmField val advertiser: String?,
    @JvmField val advertiserURL: String?,
    @JvmField val body: String?,
    @JvmField val headline: String?,
    @JvmField val callToAction: String?,
    @JvmField val destinationURL: String?,
    @JvmField val accountTag: String?,
    @JvmField val creativeTag: String?,
)
