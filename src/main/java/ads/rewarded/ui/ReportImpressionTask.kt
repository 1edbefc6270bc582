package ads.rewarded.ui

import app.core.SdkCore
import event.AdEventType

/** Sends a rewarded ad's AD_IMPR, tagged with the unit id. */
class ReportImpressionTask(
    private val sdk: SdkCore,
    private val controller: RewardedController,
    private val txId: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The send result is ignored; a failed impression is not sent again here.
        sdk.metricsReporter.sendTagged(AdEventType.AD_IMPR, txId, controller.unitId)
    }
}
