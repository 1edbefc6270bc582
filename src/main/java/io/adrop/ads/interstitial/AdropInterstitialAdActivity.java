package io.adrop.ads.interstitial;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.web.CachedInterstitial;
import app.ads.web.WebViewRegistry;
import app.tracking.AdSession;
import app.tracking.InterstitialClickListener;
import app.tracking.InterstitialCloseListener;

/**
 * Shows the interstitial page preloaded under the intent's tx id and reports to the intent's
 * receiver with code 1002: 2003 opened, 2000 impression, 2001 click (with the URL), 2002 closed,
 * 2004 when there is nothing to show.
 */
public class AdropInterstitialAdActivity extends AppCompatActivity {
    /**
     * Null when the intent carries no receiver; sendAction then sends nothing.
     */
    public ResultReceiver resultReceiver;
    public String txId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReceiver = getIntent().getParcelableExtra("interstitial_result_receiver");
        txId = getIntent().getStringExtra("interstitial_tx_id");
        CachedInterstitial view = txId != null ? WebViewRegistry.find(txId) : null;
        // A missing tx id, an unknown entry or any other view type all end here with 2004.
        if (!(view instanceof AdSession)) {
            sendAction(2004, null);
            finish();
            return;
        }
        AdSession session = (AdSession) view;
        // Both listeners are set before the page is attached, so the visible page's close and
        // click requests always have a handler.
        session.setOnCloseRequestedListener(new InterstitialCloseListener(this));
        session.setOnClickRequestedListener(new InterstitialClickListener(this));
        setContentView(session, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The receiver always sees 2003 before 2000.
        sendAction(2003, null);
        sendAction(2000, null);
    }

    /** Page script calls this off the main thread. */
    public final void closeAd() {
        // finish() and the 2002 send both run on the main thread, whichever thread the call came
        // from.
        runOnUiThread(() -> {
            sendAction(2002, null);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeAd, so the receiver gets 2002 just as for a page close.
        closeAd();
    }

    @Override
    protected void onDestroy() {
        if (txId != null) {
            // The page is shown once: it leaves the registry and is released with the activity.
            WebViewRegistry.scheduleDestroy(txId);
        }
        super.onDestroy();
    }

    public static void sendOpenUrlAction(AdropInterstitialAdActivity activity, String url) {
        activity.sendAction(2001, url);
    }

    /**
     * With no receiver, the action is dropped without error.
     */
    final void sendAction(int action, String url) {
        Bundle data = new Bundle();
        data.putInt("Adrop_Interstitial_Action", action);
        if (url != null) {
            data.putString("Adrop_Interstitial_Open_Url", url);
        }
        if (resultReceiver != null) {
            resultReceiver.send(1002, data);
        }
    }
}
