package j7

import errors.AdResponse
import event.AdEventType
import model.RewardInfo

/**
 * The load state of a banner ad, filled in by the j7 flow.
 */
public interface AdData {
    val unitId: String
    var rewardInfo: RewardInfo?

    /** VALID or INVALID with the request's error, if any. */
    fun markValidity(event: AdEventType, error: AdResponse?)

    fun recordTxId(txId: String)

    /**
     * serialize gives the unit id, not the tx id, so all events for one unit carry the same value.
     */
    companion object {
        /** The value that events and the ad request carry for this ad: its unit id. */
        fun serialize(adData: AdData): String = adData.unitId
    }
}
