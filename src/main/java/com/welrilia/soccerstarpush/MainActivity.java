/*
 * Loads a game site into a WebView and exposes this activity to the page's JavaScript as "Android"
 * so the page can start a point purchase. The URL comes from SharedPreferences; on first run the
 * webview_url string resource is used and saved, so later runs load the stored value instead.
 * buyPoint always records the user id first, then looks for the requested product among the
 * billing manager's loaded SkuDetails and starts the purchase on the UI thread.
 */
package com.welrilia.soccerstarpush;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.billingclient.api.SkuDetails;
import com.welrilia.common.Global;
import com.welrilia.common.Util;

/**
 * Shows the game site in the WebView and lets its pages buy points through the "Android"
 * JavaScript bridge.
 */
public class MainActivity extends Activity {
    WebView web;
    BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // An empty string means nothing was saved yet, because loadSharedPreferences returns ""
        // when the key is absent.
        String url = Util.loadSharedPreferences(this, Global.WEBVIEW_URL);
        if (url.isEmpty()) {
            url = getString(R.string.webview_url);
            Util.saveSharedPreferences(this, Global.WEBVIEW_URL, url);
        }
        billingManager = new BillingManager(this);

        web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.addJavascriptInterface(this, "Android");
        web.loadUrl(url);
    }

    /** Called by the game page: buys the point product productId for the user userId. */
    @JavascriptInterface
    public void buyPoint(String userId, String productId) {
        Util.saveSharedPreferences(this, Global.USER_ID, userId);
        // While mSkuDetails is still null the call only stores the user id and buys nothing.
        if (billingManager.mSkuDetails == null) return;
        for (final SkuDetails sku : billingManager.mSkuDetails) {
            if (sku.getSku().equals(productId)) {
                // JavascriptInterface methods run on a WebView background thread, so the purchase
                // is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        billingManager.purchase(sku);
                    }
                });
            }
        }
    }
}
