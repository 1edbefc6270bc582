/*
 * Connects the rewarded ad activity back to the parent ad's listener by acting as the activity's
 * ResultReceiver. startAdActivity puts this controller, the creative, the unit id and the
 * transaction id from adResult into the launch intent. The activity reports back with result code
 * 1003 and an action code in the bundle, and onReceiveResult turns each action into an event or
 * reward. Events go through postEvent to the SdkCore executor and then to dispatchCallback, which
 * forwards them to the listener of the weakly held parent AdConfig. Clicks and impressions also
 * post report tasks to the background executor, and both need adResult and its id to be set
 * beforehand.
 */
package ads.rewarded.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import ad.AdConfig;
import ad.AdEventListener;

import app.ads.web.WebViewRegistry;

import app.core.SdkCore;

import event.AdEventType;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import java.lang.ref.WeakReference;

import app.albedor.PageTracker;

import kotlin.jvm.functions.Function2;

import errors.AdResponse;

import model.RewardInfo;

import app.ads.BrowserLauncher;
import app.ads.ScreenNameResolver;

public final class RewardedController extends ResultReceiver {
  public final WeakReference contextRef;
  public final WeakReference parentRef;
  public final String unitId;
  public Function2 rewardListener;
  public boolean isShown;
  public boolean isClickHandled;
  public boolean isRewarded;
  public RewardInfo adResult;
  public boolean loading;

  public RewardedController(WeakReference contextRef, String unitId, WeakReference parentRef) {
    // Building the ResultReceiver on a main-looper Handler delivers onReceiveResult on the main
    // thread, whatever thread the activity sends from.
    super(new Handler(Looper.getMainLooper()));
    this.contextRef = contextRef;
    this.unitId = unitId;
    this.parentRef = parentRef;
  }

  // Dispatches by the ordinal of the event type.
  public static final void dispatchCallback(AdEventType code, RewardedController controller, AdResponse errorCode) {
    // Only ordinals 0, 1, 3, 4, 5, 6 and 7 map to a listener method, and any other ordinal does
    // nothing. In every case nothing is called once the parent ad has been collected or has no
    // listener.
    switch (code.ordinal()) {
      case 0:
        AdConfig parent = controller.getParentAd();
        if (parent != null) {
          AdEventListener cb = controller.getAdCallback();
          if (cb != null) {
            cb.onAdReceived(parent);
          }
        }
        break;

      case 1:
        AdConfig parent1 = controller.getParentAd();
        if (parent1 != null) {
          AdEventListener cb1 = controller.getAdCallback();
          if (cb1 != null) {
            // A null error is reported as ERROR_CODE_AD_NO_FILL here, while the failed-to-show
            // case below falls back to ERROR_CODE_INTERNAL.
            cb1.onAdFailedToReceive(parent1, errorCode == null ? AdResponse.ERROR_CODE_AD_NO_FILL : errorCode);
          }
        }
        break;

      case 7:
        AdConfig parent2 = controller.getParentAd();
        if (parent2 != null) {
          AdEventListener cb2 = controller.getAdCallback();
          if (cb2 != null) {
            cb2.onAdClicked(parent2);
          }
        }
        break;

      case 3:
        AdConfig parent3 = controller.getParentAd();
        if (parent3 != null) {
          AdEventListener cb3 = controller.getAdCallback();
          if (cb3 != null) {
            cb3.onAdImpression(parent3);
          }
        }
        break;

      case 5:
        AdConfig parent4 = controller.getParentAd();
        if (parent4 != null) {
          AdEventListener cb4 = controller.getAdCallback();
          if (cb4 != null) {
            cb4.onAdFailedToShow(parent4, errorCode == null ? AdResponse.ERROR_CODE_INTERNAL : errorCode);
          }
        }
        break;

      case 4:
        AdConfig parent5 = controller.getParentAd();
        if (parent5 != null) {
          AdEventListener cb5 = controller.getAdCallback();
          if (cb5 != null) {
            cb5.onAdOpened(parent5);
          }
        }
        break;

      case 6:
        AdConfig parent6 = controller.getParentAd();
        if (parent6 != null) {
          AdEventListener cb6 = controller.getAdCallback();
          if (cb6 != null) {
            cb6.onAdClosed(parent6);
          }
        }
        break;

      default:
    }
  }

  // Returns false and releases the transaction when the context is gone.
  public static final boolean hasContext(RewardedController controller, RewardInfo info) {
    // When the weak context is gone, the WebViewRegistry entry for the transaction is scheduled
    // for destruction, keyed by the empty string if info or its id is null.
    Context context = (Context) controller.contextRef.get();
    boolean available = true;
    if (context == null) {
      String txId;
      if (info == null || (txId = info.id) == null) {
        txId = "";
      }
      WebViewRegistry.scheduleDestroy(txId);
      available = false;
    }
    return available;
  }

  public final AdConfig getParentAd() {
    return (AdConfig) this.parentRef.get();
  }

  public final void startAdActivity(Activity activity) {
    Intent intent = new Intent(activity, AdropRewardedAdActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Passing this receiver lets the activity call onReceiveResult. The web data and tx id extras
    // are null when adResult is unset.
    intent.putExtra("rewarded_result_receiver", this);
    RewardInfo result = this.adResult;
    intent.putExtra("rewarded_web_data", result != null ? result.creative : null);
    intent.putExtra("rewarded_unit_id", this.unitId);
    intent.putExtra("rewarded_tx_id", result != null ? result.id : null);
    activity.startActivity(intent);
  }

  public final AdEventListener getAdCallback() {
    AdConfig parent = this.getParentAd();
    if (parent != null) {
      return parent.getListener();
    } else {
      return null;
    }
  }

  public final void postEvent(AdEventType code, AdResponse errorCode) {
    // Listener callbacks run on the SdkCore executor, not on the thread that received the result.
    SdkCore.getInstance().getExecutor().execute(
      () -> RewardedController.dispatchCallback(code, this, errorCode)
    );
  }

  @Override
  public final void onReceiveResult(int resultCode, Bundle resultData) {
    // Any result code other than 1003 is ignored. getInt returns 0 for a missing action key, and 0
    // matches no branch.
    if (resultCode == 1003) {
      Integer action = null;
      if (resultData != null) {
        action = Integer.valueOf(resultData.getInt("adrop_rewarded_action"));
      }

      if (action != null && action == 3003) {
        this.postEvent(AdEventType.OPEN, null);
      } else if (action != null && action == 3002) {
        this.postEvent(AdEventType.CLOSE, null);
      } else if (action != null && action == 3001) {
        // The browser opens on every click, but the click report and AD_CLICK fire only while
        // isClickHandled is false.
        String url = resultData.getString("adrop_rewarded_open_url");

        RewardInfo result = this.adResult;
        // Without adResult or a transaction id, a click neither opens the browser nor gets
        // reported.
        if (result == null) return;
        String txId = result.id;
        if (txId == null) {
          return;
        } else {
          Context ctx = (Context) this.contextRef.get();
          if (ctx != null) {
            BrowserLauncher.openUrl(ctx, url == null ? "" : url);
          }

          if (this.isClickHandled) return;

          SdkCore sdk = SdkCore.getInstance();
          sdk.getBackgroundExecutor().post(new ReportClickTask(sdk, this, txId));
          this.postEvent(AdEventType.AD_CLICK, null);
        }
      } else if (action != null && action == 3004) {
        this.postEvent(AdEventType.OPEN_INVALID, null);
      } else if (action != null && action == 3000) {
        RewardInfo result = this.adResult;
        if (result == null) return;
        String txId = result.id;
        if (txId == null) {
          return;
        } else {
          SdkCore sdk = SdkCore.getInstance();
          sdk.getBackgroundExecutor().post(new ReportImpressionTask(sdk, this, txId));

          // For an Application context the screen name comes from the page tracker's current
          // activity, otherwise from the context itself. Failures here are swallowed so AD_IMPR is
          // still posted.
          try {
            PageTracker pageTracker = SdkCore.getInstance().pageTracker;
            Context c = (Context) this.contextRef.get();
            String screenName;
            if (c instanceof Application) {
              screenName = ScreenNameResolver.resolveScreenName(pageTracker != null ? pageTracker.currentActivity : null);
            } else {
              screenName = ScreenNameResolver.resolveScreenName((Context) this.contextRef.get());
            }

            if (pageTracker != null) {
              pageTracker.onAdShown(this.unitId, screenName);
            }
          } catch (Exception e) {
            // ignore
          }

          this.postEvent(AdEventType.AD_IMPR, null);
        }
      } else if (action != null && action == 3005) {
        // The reward listener receives the earn type and the amount as two ints, and nothing
        // happens if no listener is set.
        int earnType = resultData.getInt("adrop_rewarded_earn_type");
        int amount = resultData.getInt("adrop_rewarded_earn_amount");
        Function2 l = this.rewardListener;
        if (l != null) {
          l.invoke(earnType, amount);
        }
      }
    }
  }
}
