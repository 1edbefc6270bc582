package j7

import b.ApiRequest
import b.RewardInfo
import f7.AdropSdk
import ka.AdEventType
import app.network.MetricsReporter
import y7.AdResponse

/**
 * Loads the ad configuration and marks the ad as valid or invalid.
 */
internal suspend fun loadAdConfig(sdk: AdropSdk, adRequest: AdData) {
    val reporter = sdk.reporter()
    val response = reporter.client.sendRequest(
        reporter.client.endpoint.buildRequest(
            ApiRequest(MetricsReporter.buildEventMeta(AdData.serialize(adRequest)))
        )
    )

    val ad: AdResponse? = response.ad
    val rewardInfo: RewardInfo? = response.result?.body?.info
    // Valid only when reward info has a non-empty id and status 1; a missing response body counts
    // as invalid.
    val validityEvent = if (rewardInfo != null && !rewardInfo.id.isNullOrEmpty()) {
        if (rewardInfo.status == 1) AdEventType.VALID else AdEventType.INVALID
    } else {
        AdEventType.INVALID
    }
    // Reward info is stored before validity is marked, so listeners of markValidity can read it.
    adRequest.rewardInfo = rewardInfo
    adRequest.markValidity(validityEvent, ad)
    // The transaction id is recorded only when the reward info carries one.
    rewardInfo?.txId?.let { adRequest.recordTxId(it) }
}
