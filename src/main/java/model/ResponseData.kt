package model

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query

/** One popup creative of the requestAds query (AdRequestAdapter). */
data class AdRequest(
    @JvmField val id: String,
    @JvmField val format: Int?,
    @JvmField val creative: String?,
    @JvmField val callToAction: String?,
    @JvmField val destinationURL: String?,
)

/** The remote config entry (ConfigEntryAdapter). */
data class ConfigEntry(
    @JvmField val displayTag: String,
    @JvmField val displayTagMacro: String,
    @JvmField val active: Boolean,
    @JvmField val resAt: Any?,
)

/** Data of the config query (GetRemoteConfigAdapter). */
data class GetRemoteConfig(@JvmField val remoteConfig: ConfigEntry?) : Query.Data

/** Data of the event mutation (InvokeAdapter). */
data class Invoke(@JvmField val invoke: Message?) : Mutation.Data

/** The event mutation's answer (MessageAdapter). */
data class Message(@JvmField val message: String)

/** Data of the requestAd query (RequestAdAdapter). */
data class RequestAd(@JvmField val rewardInfo: RewardInfo?) : Query.Data

/** Data of the requestAds query (RequestAdsAdapter). */
data class RequestAds(@JvmField val requestAds: List<AdRequest?>?) : Query.Data
