/*
 * Shows a WebView for terms, privacy, about or feedback pages, picked from the intent's "type"
 * extra, and reports feedback activity to analytics. onCreate chooses the title and URL,
 * configures the WebView only when a network is available, and otherwise shows a localized
 * no-network message. The page talks back through a JavaScript bridge registered as
 * closeInfoMessage, whose handler tracks submissions and closes the activity; a "channel" extra of
 * 1 changes both the feedback URL and which events are reported. Back presses walk the page
 * history before finishing.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.datareport.core.api.GlDataManager;
import com.fenvovia.network.monitor.NetworkMonitor;
import com.belnofen.games.R;
import com.unity3d.player.language.LanguageManager;
import com.unity3d.player.language.LanguageProvide;
import com.unity3d.player.network.JAddressList;
import com.unity3d.player.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web page for feedback, privacy policy, terms of service and about us.
 */
public class JfeedbackActivity extends Activity {
    private static final String TAG = "JfeedbackActivity";
    WebView webView;
    private String webUrl;
    private boolean isCommandDebugMode;
    /**
     * 1 marks entry from the shortcut channel; read from the intent and consulted again by the
     * page-finished callback and the JavaScript handler.
     */
    private int shortCutsChannel = 0;
    /**
     * Title taps are counted and taps 9, 18, 27 and so on pass the modulo check in clickTitle.
     */
    private int clickTitleCountMax = 9;
    private int clickTitleCount = 0;
    /**
     * Set only on the feedback path; it stays 0 otherwise, making cost_time the full elapsed
     * realtime since boot.
     */
    private long mStartLoadUrlTime;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private ValueCallback<Uri> uploadMessage;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback_layout);
        String type = "";
        Intent intent = getIntent();
        TextView title = findViewById(R.id.title);
        View titleBar = findViewById(R.id.title_bar);
        LanguageProvide mLanguageProvide = LanguageManager.getLanguageProvide();
        if (intent != null) {
            type = intent.getStringExtra("type");
            shortCutsChannel = intent.getIntExtra("channel", 0);
            // "feedback" falls into the default branch here; its URL and title bar are handled
            // after the network check.
            switch (type) {
                case "terms":
                    title.setText(mLanguageProvide.getTermsOfService());
                    webUrl = JAddressList.TERMS_OF_USE_URL;
                    break;
                case "privacy":
                    title.setText(mLanguageProvide.getPrivacyPolicy());
                    webUrl = JAddressList.PRIVACY_POLICY_URL;
                    break;
                case "aboutUs":
                    title.setText("About Us");
                    webUrl = "https://www.puzzlehouse.example";
                    break;
                default:
                    break;
            }
        }

        clickTitle(title);
        View close = findViewById(R.id.btn_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.j_feedback_web);
        // Offline, no page is loaded at all and none of the settings below are applied.
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setAlpha(1.0f);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            // Exposes this activity to page scripts as window.closeInfoMessage; only
            // @JavascriptInterface methods, here closeInfoMessageAction, are callable from the
            // page.
            webView.addJavascriptInterface(this, "closeInfoMessage");

            WebViewClient webViewClient = new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // onPageFinished runs for each completed page load, so shortcut users log a
                    // load event per navigation, not just once.
                    if (shortCutsChannel == 1) {
                        JsonBuilder builder = new JsonBuilder();
                        builder.put("action_type", "load");
                        GlDataManager.thinking.eventTracking("s_short_cut_upload", builder.builder());
                    }

                }
            };

            webView.setWebViewClient(webViewClient);

            WebSettings webSettings = webView.getSettings();
            // Serves cached resources when present, even if stale, and goes to the network only
            // otherwise.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            if ("feedback".equals(type)) {
                // Hides the native title bar for the feedback page only.
                titleBar.setVisibility(View.GONE);

                String bundleID = EmmInitInfoUtils.getBundleId(this);
                String distinctId = GlDataManager.thinking.distinctId();
                String version = EmmInitInfoUtils.getAppVersion(this);
                // Both URLs carry bundle id, distinct id, app and game versions and system
                // language; shortcut entry adds channels=1.
                if (shortCutsChannel == 1) {
                    webUrl = JAddressList.HTTPS + "support.gamehelp.example/support/feedback/?bid=" + bundleID + "&distinct_id=" + distinctId + "&version=" + version + "&game_version=" + SDKBridge.sGameResVersion + "&language=" + LanguageManager.getSystemLanguage() + "&channels=1";
                } else {
                    webUrl = JAddressList.HTTPS + "support.gamehelp.example/support/feedback/?bid=" + bundleID + "&distinct_id=" + distinctId + "&version=" + version + "&game_version=" + SDKBridge.sGameResVersion + "&language=" + LanguageManager.getSystemLanguage();
                }

                JsonBuilder builder = new JsonBuilder();
                builder.put("operation_type", 1);
                // operation_type 1 marks the page being opened; feedbackTrackReport sends 2 for a
                // submission.
                GlDataManager.PrisaVan.hseventTracking("game_user_feedback", builder.builder());

                // Start time for cost_time in feedbackTrackReport; elapsedRealtime keeps counting
                // across wall-clock changes.
                mStartLoadUrlTime = SystemClock.elapsedRealtime();
            }

            webView.loadUrl(webUrl);

        } else {
            webView.setVisibility(View.GONE);
            TextView noNetwork = findViewById(R.id.no_network);
            noNetwork.setText(mLanguageProvide.getNoNetWork());
            noNetwork.setVisibility(View.VISIBLE);
        }

        // Runs on both the online and offline paths.
        SDKBridge.InVisibleBanner();
    }

    private void clickTitle(TextView title) {
        if (title != null && isCommandDebugMode) {
            title.setOnClickListener(v -> {
                clickTitleCount++;
                if (clickTitleCount % clickTitleCountMax == 0) {
                    String distinctId = Base64.encodeToString(Base64.encodeToString(GlDataManager.thinking.distinctId().getBytes(), Base64.DEFAULT).getBytes(), Base64.DEFAULT);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back first steps through page history and closes the activity only when
                    // there is none; the key is consumed either way.
                    if (this.webView.canGoBack()) {
                        this.webView.goBack();
                    } else {
                        this.finish();
                    }
                    return true;
            }
        }
        // Other keys and key-up events go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @JavascriptInterface
    public void closeInfoMessageAction(String message) {
        try {
            // Shortcut entry: info.msg "info" together with a message field logs a commit, "close"
            // finishes; any other msg value does nothing.
            if (shortCutsChannel == 1) {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("info")) {
                    jsonObject = jsonObject.getJSONObject("info");
                    // getString throws when msg is missing, which lands in the catch and closes
                    // the page.
                    String type = jsonObject.getString("msg");
                    boolean hasMessage = jsonObject.has("message");
                    boolean isHasMessage = hasMessage;
                    if ("info".equals(type) && isHasMessage) {
                        JsonBuilder builder = new JsonBuilder();
                        builder.put("action_type", "commit");
                        GlDataManager.thinking.eventTracking("s_short_cut_upload", builder.builder());
                    } else if ("close".equals(type)) {
                        finish();

                    }
                }
            } else if (message.contains("close")) {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("info")) {
                    jsonObject = jsonObject.getJSONObject("info");
                    feedbackTrackReport(jsonObject);
                }
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Needs name, mailbox, category and message in info; if any is missing getString throws and
     * the catch drops the whole report.
     */
    private void feedbackTrackReport(JSONObject jsonObject) {
        try {
            String name = jsonObject.getString("name");
            String from = jsonObject.getString("mailbox");
            String category = jsonObject.getString("category");
            String msg = jsonObject.getString("message");
            JsonBuilder builder = new JsonBuilder();
            builder.put("operation_type", 2);
            builder.put("category", category);
            builder.put("subject", name);
            builder.put("content", msg);
            builder.put("from", from);
            long cost_time = SystemClock.elapsedRealtime() - mStartLoadUrlTime;
            builder.put("cost_time", cost_time);
            // Only when the message equals this fixed code are the installer package and an MD5 of
            // the app signature added; a failure there leaves the rest of the report intact.
            if ("5537-77753-2018-1324-77".equals(msg)) {
                try {
                    builder.put("pkg_name", getPackageManager().getInstallerPackageName(getPackageName()));
                    String signature = DeviceUtils.getSignature(this);
                    builder.put("s_signature_md5", DeviceUtils.md5(signature));
                } catch (Exception e) {
                }
            }

            // The same payload goes to two trackers under different event names.
            GlDataManager.PrisaVan.hseventTracking("game_user_feedback", builder.builder());

            GlDataManager.thinking.eventTracking("ui_setting_moresetting_feedback", builder.builder());

        } catch (Exception e) {
        }
    }
}
