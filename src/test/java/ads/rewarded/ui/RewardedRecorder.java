/*
 * Keeps each AdEventListener callback as a string in calls, appending the AdResponse for the two
 * failure callbacks. Tests can then compare the whole callback sequence with a single list
 * equality.
 */
package ads.rewarded.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.AdConfig;
import ad.AdEventListener;
import errors.AdResponse;

/** Records a rewarded ad's callbacks by name, in order. */
final class RewardedRecorder implements AdEventListener {
    /**
     * Copy-on-write, so a test thread can read the list while callbacks append to it.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void onAdReceived(AdConfig ad) {
        calls.add("received");
    }

    @Override
    public void onAdFailedToReceive(AdConfig ad, AdResponse error) {
        calls.add("failedToReceive " + error);
    }

    @Override
    public void onAdOpened(AdConfig ad) {
        calls.add("opened");
    }

    @Override
    public void onAdImpression(AdConfig ad) {
        calls.add("impression");
    }

    @Override
    public void onAdClicked(AdConfig ad) {
        calls.add("clicked");
    }

    @Override
    public void onAdClosed(AdConfig ad) {
        calls.add("closed");
    }

    @Override
    public void onAdFailedToShow(AdConfig ad, AdResponse error) {
        calls.add("failedToShow " + error);
    }
}
