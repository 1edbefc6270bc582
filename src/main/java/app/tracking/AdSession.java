/*
 * Hosts an interstitial web view with a JavaScript bridge and two callbacks: onCloseRequested with
 * no argument and onClickRequested with a URL string. The constructor builds an MraidBridge that
 * holds only a weak reference back to this view. release() tears down the bridge and callbacks
 * before calling destroy().
 */
package app.tracking;

import android.content.Context;
import android.util.AttributeSet;

import bridge.JsBridge;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.ads.web.CachedInterstitial;

import java.lang.ref.WeakReference;

public class AdSession extends CachedInterstitial {
    public Function0 onCloseRequested;

    public Function1 onClickRequested;

    public JsBridge mraidController;

    public AdSession(Context context, AttributeSet attrs) {
        super(context, attrs);
        MraidBridge bridge = new MraidBridge(new WeakReference<>(this));
        this.mraidController = bridge;
    }

    @Override
    public JsBridge createController() {
        JsBridge controller = this.mraidController;
        // When the field has been cleared, each call builds a new bridge that is not stored, and
        // its constructor registers it on the view again.
        if (controller == null) {
            controller = new MraidBridge(new WeakReference<>(this));
        }
        return controller;
    }

    public final JsBridge getMraidController() {
        return this.mraidController;
    }

    public final void setMraidController(JsBridge controller) {
        this.mraidController = controller;
    }

    public final void setOnCloseRequestedListener(Function0<Unit> callback) {
        this.onCloseRequested = callback;
    }

    public final void setOnClickRequestedListener(Function1<? super String, Unit> function1) {
        this.onClickRequested = function1;
    }

    public void release() {
        // onDismiss must run before the field is nulled, because afterwards createController would
        // build a fresh bridge instead of reaching the current one.
        createController().onDismiss();
        this.onClickRequested = null;
        this.onCloseRequested = null;
        this.mraidController = null;
        destroy();
    }
}
