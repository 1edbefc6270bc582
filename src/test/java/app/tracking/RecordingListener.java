/*
 * Lets tests compare the full order of interstitial callbacks with one list equality. Errors are
 * appended through the AdResponse's string form, as in "failed ERROR_CODE_NETWORK".
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

import ad.AdInstance;
import ad.AdListener;
import errors.AdResponse;

/** Writes each interstitial callback down as a word, with the error where there is one. */
final class RecordingListener implements AdListener {
    /**
     * Package-private so tests in app.tracking read it directly; it is never cleared, so one
     * listener holds one test's calls.
     */
    final List<String> calls = new ArrayList<>();

    @Override public void onAdLoaded(AdInstance ad) { calls.add("loaded"); }
    @Override public void onAdFailed(AdInstance ad, AdResponse error) { calls.add("failed " + error); }
    @Override public void onAdOpened(AdInstance ad) { calls.add("opened"); }
    @Override public void onAdImpression(AdInstance ad) { calls.add("impression"); }
    @Override public void onAdClicked(AdInstance ad) { calls.add("clicked"); }
    @Override public void onAdClosed(AdInstance ad) { calls.add("closed"); }
    @Override public void onAdError(AdInstance ad, AdResponse error) { calls.add("error " + error); }
}
