/*
 * Turns what the interstitial activity reports back into ad-listener callbacks and tracking calls.
 * launch() hands this receiver, together with the creative and transaction id from pendingAd and
 * the unit id, to AdropInterstitialAdActivity. The activity answers with result code 1002 and an
 * action number, which onReceiveResult maps to an AdEventType, posting impression or click
 * tracking to the SDK background executor. postEvent then runs dispatchEvent on the SDK executor,
 * which finds the parent ad through a weak reference and calls its listener. pendingAd is set by
 * validation, and without it impressions and clicks are not tracked.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import ad.AdInstance;
import ad.AdListener;
import app.core.SdkCore;
import errors.AdResponse;
import event.AdEventType;
import io.adrop.ads.interstitial.AdropInterstitialAdActivity;
import model.RewardInfo;
import app.albedor.PageTracker;
import app.ads.BrowserLauncher;
import app.ads.ScreenNameResolver;
import app.ads.web.WebViewRegistry;

import java.lang.ref.WeakReference;

import kotlin.coroutines.Continuation;

public final class InterstitialAdReceiver extends ResultReceiver {
    public static final int NO_RESULT;
    public boolean validating;
    public boolean shown;
    public boolean clicked;
    public RewardInfo pendingAd;
    public final WeakReference<Context> contextRef;
    public final String unitId;
    /**
     * Weak, so the receiver held by the activity does not keep the ad alive; once the ad is
     * collected, every event is dropped.
     */
    public final WeakReference parentRef;

    static {
        NO_RESULT = 0;
    }

    public InterstitialAdReceiver(WeakReference contextRef, String unitId, WeakReference parentRef) {
        // With the main-looper handler, onReceiveResult runs on the main thread whichever thread
        // sends the result.
        super(new Handler(Looper.getMainLooper()));
        this.contextRef = contextRef;
        this.unitId = unitId;
        this.parentRef = parentRef;
    }

    public static final void dispatchEvent(AdEventType eventType, InterstitialAdReceiver receiver, AdResponse error) {
        AdInstance parentAd;
        AdListener listener;
        // Dispatch is by enum ordinal, so reordering AdEventType changes which callback runs;
        // ordinal 2 and any ordinal above 7 deliver nothing. Each branch is skipped when the ad is
        // gone or has no listener.
        switch (eventType.ordinal()) {
            case 0:
                parentAd = receiver.getParentAd();
                if (parentAd != null && (listener = receiver.getListener()) != null) {
                    listener.onAdLoaded(parentAd);
                }
                break;
            case 1:
                parentAd = receiver.getParentAd();
                if (parentAd != null && (listener = receiver.getListener()) != null) {
                    // A null error is reported as no-fill here, while the ordinal-5 branch below
                    // substitutes an internal error instead.
                    listener.onAdFailed(parentAd, error == null ? AdResponse.ERROR_CODE_AD_NO_FILL : error);
                }
                break;
            case 3:
                parentAd = receiver.getParentAd();
                if (parentAd != null && (listener = receiver.getListener()) != null) {
                    listener.onAdImpression(parentAd);
                }
                break;
            case 4:
                parentAd = receiver.getParentAd();
                if (parentAd != null && (listener = receiver.getListener()) != null) {
                    listener.onAdOpened(parentAd);
                }
                break;
            case 5:
                parentAd = receiver.getParentAd();
                if (parentAd != null && (listener = receiver.getListener()) != null) {
                    listener.onAdError(parentAd, error == null ? AdResponse.ERROR_CODE_INTERNAL : error);
                }
                break;
            case 6:
                parentAd = receiver.getParentAd();
                if (parentAd != null && (listener = receiver.getListener()) != null) {
                    listener.onAdClosed(parentAd);
                }
                break;
            case 7:
                parentAd = receiver.getParentAd();
                if (parentAd != null && (listener = receiver.getListener()) != null) {
                    listener.onAdClicked(parentAd);
                }
                break;
            default:
                break;
        }
    }

    public static final boolean validate(InterstitialAdReceiver receiver, RewardInfo webData) {
        Context context = (Context) receiver.contextRef.get();
        boolean valid = true;
        // A collected context means the ad cannot be shown, so WebViewRegistry is asked to
        // schedule destruction for this transaction id, or for an empty string when no id is
        // known.
        if (context == null) {
            String txId;
            if (webData == null || (txId = webData.id) == null) {
                txId = "";
            }
            WebViewRegistry.scheduleDestroy(txId);
            valid = false;
        }
        return valid;
    }

    public final AdListener getListener() {
        AdListener listener = null;
        AdInstance parentAd = getParentAd();
        if (parentAd != null) {
            listener = parentAd.getListener();
        }
        return listener;
    }

    public final void launch(Activity activity) {
        Intent intent = new Intent(activity, AdropInterstitialAdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiver itself travels as a Parcelable extra, which is how the activity's results
        // reach onReceiveResult. The creative and transaction id are null when nothing has been
        // validated.
        intent.putExtra("interstitial_result_receiver", this);
        RewardInfo pendingAd = this.pendingAd;
        intent.putExtra("interstitial_web_data", pendingAd != null ? pendingAd.creative : null);
        intent.putExtra("interstitial_unit_id", this.unitId);
        intent.putExtra("interstitial_tx_id", pendingAd != null ? pendingAd.id : null);
        activity.startActivity(intent);
    }

    public final void postEvent(AdEventType adEventType, AdResponse adResponse) {
        // Listener calls are deferred to the SDK executor rather than run inline on the caller's
        // thread.
        SdkCore.getInstance().getExecutor().execute(() -> dispatchEvent(adEventType, this, adResponse));
    }

    public final AdInstance getParentAd() {
        return (AdInstance) this.parentRef.get();
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without the action key falls to the
     * final else and nothing is posted; only a null bundle gives a null action.
     */
    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        // Results from the interstitial activity arrive with code 1002.
        if (resultCode != 1002) {
            return;
        }
        Integer interstitialAction;
        if (resultData != null) {
            interstitialAction = resultData.getInt("Adrop_Interstitial_Action");
        } else {
            interstitialAction = null;
        }
        AdEventType eventType;
        if (interstitialAction != null && interstitialAction.intValue() == 2003) {
            eventType = AdEventType.OPEN;
        } else if (interstitialAction != null && interstitialAction.intValue() == 2002) {
            eventType = AdEventType.CLOSE;
        } else if (interstitialAction != null && interstitialAction.intValue() == 2001) {
            String openUrl = resultData.getString("Adrop_Interstitial_Open_Url");
            // A click needs a validated ad with a transaction id; without one, the method returns
            // before opening the URL or posting anything.
            RewardInfo pendingAd = this.pendingAd;
            if (pendingAd == null) {
                return;
            }
            String txId = pendingAd.id;
            if (txId == null) {
                return;
            }
            Context context = (Context) this.contextRef.get();
            if (context != null) {
                // The URL opens on every click, including repeated ones, and a null URL is passed
                // as an empty string.
                BrowserLauncher.openUrl(context, openUrl == null ? "" : openUrl);
            }
            if (this.clicked) {
                return;
            }
            SdkCore sdk = SdkCore.getInstance();
            // Tracking runs as a coroutine on the background executor with the transaction id
            // captured now, so a later change to pendingAd does not affect it.
            sdk.getBackgroundExecutor().post(c -> new AdClickTracker(sdk, this, txId).invoke((Continuation) c));
            eventType = AdEventType.AD_CLICK;
        } else if (interstitialAction != null && interstitialAction.intValue() == 2004) {
            eventType = AdEventType.OPEN_INVALID;
        } else if (interstitialAction != null && interstitialAction.intValue() == 2000) {
            RewardInfo pendingAd = this.pendingAd;
            if (pendingAd == null) {
                return;
            }
            String txId = pendingAd.id;
            if (txId == null) {
                return;
            }
            SdkCore sdk = SdkCore.getInstance();
            // Impression tracking is posted before the page-tracker work, so a failure there
            // cannot cancel it.
            sdk.getBackgroundExecutor().post(c -> new AdImpressionTracker(sdk, this, txId).invoke((Continuation) c));
            try {
                PageTracker pageTracker = sdk.getPageTracker();
                // When the stored context is the Application, the screen name comes from the
                // tracker's current activity, or from null when there is no tracker; any other
                // context is used directly.
                String screenName = ScreenNameResolver.resolveScreenName((Context) this.contextRef.get() instanceof Application
                        ? pageTracker != null ? pageTracker.currentActivity : null
                        : (Context) this.contextRef.get());
                if (pageTracker != null) {
                    pageTracker.onAdShown(this.unitId, screenName);
                }
            } catch (Exception e) {
                // Page tracking must not block the impression event.
            }
            eventType = AdEventType.AD_IMPR;
        } else {
            return;
        }
        // Every branch that gets here posts without an error, so dispatchEvent supplies its own
        // default error where one is needed.
        postEvent(eventType, null);
    }
}
