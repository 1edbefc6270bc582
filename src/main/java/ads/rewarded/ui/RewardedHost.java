package ads.rewarded.ui;

import android.content.Context;
import android.util.AttributeSet;

import g8.u_2;

import java.lang.ref.WeakReference;

import mraid.JsBridge;

import r8.l_2;
import r8.p_2;

import app.tracking.AdSession;

/**
 * Ad view whose JS bridge forwards reward and mute requests to the listeners set here.
 */
public final class RewardedHost extends AdSession {
  public p_2 rewardRequestListener;
  public l_2 muteRequestListener;

  public RewardedHost(Context context, AttributeSet attrs) {
    super(context, attrs);
    RewardedJsBridge controller = new RewardedJsBridge(new WeakReference<>(this));
    set_mraidController(controller);
  }

  public final void setOnRewardRequestedListener(p_2<? super Integer, ? super Integer, u_2> listener) {
    this.rewardRequestListener = listener;
  }

  public final void setOnMuteRequestedListener(l_2<? super Boolean, u_2> listener) {
    this.muteRequestListener = listener;
  }

  @Override
  public final void release() {
    // Listeners are cleared before the base release so no request reaches them afterwards.
    this.rewardRequestListener = null;
    this.muteRequestListener = null;
    super.release();
  }

  @Override
  public final JsBridge requireMraidController() {
    JsBridge controller = get_mraidController();
    // With no controller set, a new bridge is returned but not stored, so each such call builds
    // another.
    if (controller == null) {
      controller = new RewardedJsBridge(new WeakReference<>(this));
    }

    return controller;
  }
}
