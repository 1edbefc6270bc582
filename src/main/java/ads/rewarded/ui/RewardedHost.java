/*
 * Rewarded-ad view that installs a RewardedJsBridge holding a weak reference back to this host,
 * and keeps the reward and mute request listeners. release drops both listeners before the base
 * release.
 */
package ads.rewarded.ui;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.Unit;

import java.lang.ref.WeakReference;

import bridge.JsBridge;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.tracking.AdSession;

public final class RewardedHost extends AdSession {
  public Function2 rewardRequestListener;
  public Function1 muteRequestListener;

  public RewardedHost(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The weak reference keeps the bridge from holding the view alive.
    RewardedJsBridge controller = new RewardedJsBridge(new WeakReference<>(this));
    setMraidController(controller);
  }

  public final void setOnRewardRequestedListener(Function2<? super Integer, ? super Integer, Unit> listener) {
    this.rewardRequestListener = listener;
  }

  public final void setOnMuteRequestedListener(Function1<? super Boolean, Unit> listener) {
    this.muteRequestListener = listener;
  }

  @Override
  public final void release() {
    this.rewardRequestListener = null;
    this.muteRequestListener = null;
    super.release();
  }

  @Override
  public final JsBridge createController() {
    // The bridge set in the constructor is reused, and a new one is built only if none is set.
    JsBridge controller = getMraidController();
    if (controller == null) {
      controller = new RewardedJsBridge(new WeakReference<>(this));
    }

    return controller;
  }
}
