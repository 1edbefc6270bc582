package j7

import model.RequestAdQuery
import model.RequestAd
import model.RewardInfo
import app.core.SdkCore
import event.AdEventType
import app.network.MetricsReporter
import errors.AdResponse

/**
 * Loads the ad configuration and marks the ad as valid or invalid.
 */
internal suspend fun loadAdConfig(sdk: SdkCore, adRequest: AdData) {
    val reporter = sdk.metricsReporter
    val response = reporter.client.sendRequest(
        reporter.client.endpoint.query(
            RequestAdQuery(MetricsReporter.buildEventMeta(AdData.serialize(adRequest)))
        )
    )

    val ad: AdResponse? = response.error
    val rewardInfo: RewardInfo? = (response.response?.data as RequestAd?)?.rewardInfo
    // Valid only when reward info has a non-empty id and format 1; a missing response body counts
    // as invalid.
    val validityEvent = if (rewardInfo != null && !rewardInfo.id.isNullOrEmpty()) {
        if (rewardInfo.format == 1) AdEventType.VALID else AdEventType.INVALID
    } else {
        AdEventType.INVALID
    }
    // Reward info is stored before validity is marked, so listeners of markValidity can read it.
    adRequest.rewardInfo = rewardInfo
    adRequest.markValidity(validityEvent, ad)
    // The transaction id is recorded only when the reward info carries one.
    rewardInfo?.id?.let { adRequest.recordTxId(it) }
}
