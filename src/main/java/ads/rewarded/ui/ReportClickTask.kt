package ads.rewarded.ui

import app.core.SdkCore
import event.AdEventType

/** Sends a rewarded ad's AD_CLICK; the send result marks the click handled. */
class ReportClickTask(
    private val sdk: SdkCore,
    private val controller: RewardedController,
    private val txId: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The send result is stored as it is, so a failed send leaves the click marked as not
        // handled.
        controller.isClickHandled = sdk.metricsReporter.sendTagged(AdEventType.AD_CLICK, txId, controller.unitId)
    }
}
