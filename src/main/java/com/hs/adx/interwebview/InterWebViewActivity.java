/*
 * Shows a landing page in a full-screen WebView of its own. The static starter passes the URL as
 * an intent extra, and onCreate loads it with JavaScript enabled. Back steps through the page
 * history before closing, and onDestroy releases the WebView.
 */
package com.hs.adx.interwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

/**
 * The SDK's own browser: an ad's landing page opened inside the app. Back goes back in the page's
 * history, then closes.
 */
public class InterWebViewActivity extends Activity {
    private static final String TAG = "InterWebViewActivity";
    public static final String EXTRA_URL = "url";

    private WebView mWebView;

    /**
     * Returns false for a null context, an empty URL or a start that throws (the error is logged),
     * and true once the intent has been handed to the system.
     */
    public static boolean startActivity(Context context, String url, AdData adData) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(context, InterWebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            // A context that is not an activity has no task to start into, so it needs the
            // new-task flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.w(TAG, "cannot open " + url + ": " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL there is nothing to show, so the activity closes at once and mWebView
        // stays null, which the back and destroy handlers check for.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources; nulling the field drops the reference to
        // the destroyed view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
