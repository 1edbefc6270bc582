package ads.rewarded.ui

import app.core.SdkCore
import event.AdEventType
import kotlin.coroutines.Continuation

/** Sends a rewarded ad's AD_CLICK; the send result marks the click handled. */
class ReportClickTask(
    private val sdk: SdkCore,
    private val controller: RewardedController,
    private val txId: String,
    completion: Continuation<*>?,
) : suspend () -> Unit {

    override suspend fun invoke() {
        controller.isClickHandled = sdk.metricsReporter.sendTagged(AdEventType.AD_CLICK, txId, controller.unitId)
    }
}
