/*
 * Connects an MRAID banner's JavaScript to the native banner view in both directions. The page
 * calls open, getContentWidth and event through the JavaScript interface. event answers MRAID
 * queries such as size, state and position with a JSON string, and for features not handled here
 * it emits an error event back to the page instead. Native code pushes ready, state, exposure and
 * viewable changes through injectJavaScript, which builds an mraid.emit call and runs it on the
 * main thread. Both listeners are optional, and only the open listener can be replaced after
 * construction.
 */
package com.hs.adx.hella.banner;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerMraidBridge {

    private static final String TAG = "BannerMraidBridge";

    /**
     * May be null; queries then fall back to default sizes, the hidden state, false or empty
     * results, and injected scripts are dropped.
     */
    private final HellaBannerView mHellaBannerView;

    private BannerGetWidthListener mGetWidthListener;

    private BannerMraidOpenListener mraidOpenListener;

    public void setBannerMraidOpenListener(BannerMraidOpenListener mraidOpenListener) {
        this.mraidOpenListener = mraidOpenListener;
    }

    public BannerMraidBridge(HellaBannerView hellaBannerView) {
        mHellaBannerView = hellaBannerView;
    }

    public BannerMraidBridge(HellaBannerView hellaBannerView, BannerGetWidthListener getWidthListener) {
        mHellaBannerView = hellaBannerView;
        mGetWidthListener = getWidthListener;
    }

    @JavascriptInterface
    public void open(final String url) {
        Logger.d(TAG, "open url=" + url);
        // JavaScript interface methods run off the main thread, so the open request is posted to
        // the main looper before it reaches the listener; with no listener set, the URL is
        // dropped.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mraidOpenListener != null) {
                    mraidOpenListener.onOpen(url);
                }
            }
        });

    }

    @JavascriptInterface
    public void getContentWidth(String width) {
        // Unlike open, this calls the listener on the calling thread. Empty input is ignored, and
        // a non-integer value such as "12.5" is logged and dropped because parseInt rejects it.
        try {
            Logger.d(TAG, "getContentWidth： " + width);
            if (!TextUtils.isEmpty(width)){
                if (mGetWidthListener != null) {
                    mGetWidthListener.onGetContentWidth(Integer.parseInt(width));
                }
            }
        } catch (NumberFormatException e) {
            Logger.d(TAG, "getContentWidth exception： " + e.getMessage());
        }
    }

    @JavascriptInterface
    public String event(String eventName, String... args) {
        Logger.d(TAG, "event eventName=" + eventName + ",args =" + Arrays.toString(args));
        // Empty names return null to JavaScript; any other name gets a JSON string, which is "{}"
        // when the name is unknown or yields no result.
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }
        JSONObject jsonObject = parseEventByName(eventName, args);
        return jsonObject.toString();
    }

    /**
     * Maps an MRAID call to a value wrapped as {"result": value}; cases that only emit an error
     * event leave result null and yield an empty object. Example: getState with the view in state
     * default returns {"result":"default"}.
     */
    private JSONObject parseEventByName(String eventName, String... args) {
        Object result = null;
        switch (eventName) {
            case "supports": {
                result = false;
                break;
            }
            case "getMaxSize": {
                try {
                    JSONObject jsonObject = new JSONObject();
                    int width, height;
                    // With no view, the maximum size falls back to 320x50 dp converted to pixels.
                    if (mHellaBannerView != null) {
                        width = mHellaBannerView.getBannerWidthInPixel();
                        height = mHellaBannerView.getBannerHeightInPixel();
                    } else {
                        width = ScreenUtils.dp2px(320);
                        height = ScreenUtils.dp2px(50);
                    }

                    // Get the width and height of the advertising column
                    jsonObject.put("width", width);
                    jsonObject.put("height", height);
                    result = jsonObject;
                } catch (JSONException e) {
                    // Leaves result null, so the caller receives an empty object.
                    break;
                }
                break;
            }
            case "getResizeProperties": {
                // Unsupported feature: an error event carrying a message and the method name is
                // emitted back to the page, and no result is returned; the cases below that follow
                // this pattern work the same way.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用getResizeProperties报错");
                jsonArray.put("getResizeProperties");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "playVideo": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用playVideo报错");
                jsonArray.put("playVideo");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "setOrientationProperties": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用setOrientationProperties报错");
                jsonArray.put("setOrientationProperties");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "setExpandProperties": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用setExpandProperties报错");
                jsonArray.put("setExpandProperties");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "getExpandProperties": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用getExpandProperties报错");
                jsonArray.put("getExpandProperties");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "expand": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用expand报错");
                jsonArray.put("expand");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "resize": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用resize报错");
                jsonArray.put("resize");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "storePicture": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用storePicture报错");
                jsonArray.put("storePicture");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "createCalendarEvent": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用createCalendarEvent报错");
                jsonArray.put("createCalendarEvent");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "getState": {
                // Reported as hidden when no view is attached; otherwise the view's own state
                // string is returned.
                result = "hidden";
                if (mHellaBannerView != null) {
                    result = mHellaBannerView.getState();
                }
                break;
            }
            case "isViewable": {
                result = false;
                // Viewability is derived only from the state: it is true exactly when the view
                // reports default.
                if (mHellaBannerView != null && "default".equals(mHellaBannerView.getState())) {
                    result = true;
                }
                break;
            }
            case "getPlacementType": {
                result = "inline";
                break;
            }
            case "getScreenSize": {
                try {
                    int width, height;

                    // Uses the application-wide context, so this works even when no banner view is
                    // attached.
                    width = ScreenUtils.getScreenWidth(ContextUtils.getContext());
                    height = ScreenUtils.getScreenHeight(ContextUtils.getContext());

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("width", width);
                    jsonObject.put("height", height);
                    result = jsonObject;
                } catch (JSONException e) {
                    // ignore
                }
                break;
            }
            case "getOrientationProperties": {
                result = "portrait";
                break;
            }
            case "getCurrentAppOrientation": {
                result = "portrait";
                break;
            }
            // Both names share one branch, so the default position reported is the banner's
            // current position.
            case "getCurrentPosition":
            case "getDefaultPosition": {
                if (mHellaBannerView != null) {
                    try {
                        float x = 0;
                        float y = 0;

                        int width = mHellaBannerView.getBannerWidthInPixel();
                        int height = mHellaBannerView.getBannerHeightInPixel();

                        // A null point leaves x and y at 0, while width and height still come from
                        // the view.
                        Point point = mHellaBannerView.getBannerXY();
                        if (point != null) {
                            x = point.x;
                            y = point.y;
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("x", x);
                        jsonObject.put("y", y);
                        jsonObject.put("width", width);
                        jsonObject.put("height", height);
                        Logger.d(TAG, "getCurrentPosition = " + jsonObject);

                        result = jsonObject;
                    } catch (JSONException e) {
                        // ignore
                    }
                } else {
                    // With no view the answer becomes {"result":{}} rather than a bare empty
                    // object.
                    result = new JSONObject();
                }
                break;
            }
            case "initVpaid": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用initVpaid报错");
                jsonArray.put("initVpaid");
                injectErrorJS(jsonArray.toString());
                break;
            }
            case "getLocation": {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用getLocation报错");
                jsonArray.put("getLocation");
                injectErrorJS(jsonArray.toString());
                break;
            }
        }

        // Only a null result or a JSONException while wrapping falls through to the empty object
        // below.
        if (result != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("result", result);
                if (Logger.isDebugging())
                    Logger.d(TAG, "return result=" + object);
                return object;
            } catch (JSONException e) {
                // ignore
            }
        }
        return new JSONObject();
    }

    /**
     * WebView script errors
     */
    private void injectErrorJS(String param) {
        // Emits the error event with the JSON array text as its single quoted argument.
        injectJavaScript("error", param);
    }

    /**
     * Allow the Ad container to know that the rendering of the WebView content is complete
     */
    public void injectReadyJS() {
        // Null content emits the event with no argument, giving mraid.emit('ready').
        injectJavaScript("ready", null);
    }

    /**
     * Allow the Ad container to know the change of WebView state
     */
    public void injectStateChangeJS(final String state) {
        injectJavaScript("stateChange", state);
    }

    /**
     * Allow the Ad container to know the change of WebView exposure
     */
    public void injectExposureChangeJS(final int exposure) {
        // Builds the exposureChange argument array. With exposure 100 and a view it is
        // [100,[{x,y,width,height}],null]; with 100 and no view it is [100,null,null]; with 0 it
        // is [0,null,null]; any other value, such as 50, gives only [50,null].
        try {
            JSONArray array = new JSONArray();
            array.put(exposure);
            if (exposure == 100) {
                if (mHellaBannerView != null) {
                    int width = mHellaBannerView.getBannerWidthInPixel();
                    int height = mHellaBannerView.getBannerHeightInPixel();

                    float x = 0;
                    float y = 0;
                    Point point = mHellaBannerView.getBannerXY();
                    if (point != null) {
                        x = point.x;
                        y = point.y;
                    }

                    JSONObject exposedPercentObject = new JSONObject();
                    exposedPercentObject.put("x", x);
                    exposedPercentObject.put("y", y);
                    exposedPercentObject.put("width", width);
                    exposedPercentObject.put("height", height);

                    JSONArray exposedPercentObjectArray = new JSONArray();
                    exposedPercentObjectArray.put(exposedPercentObject);

                    array.put(exposedPercentObjectArray);
                }else {
                    array.put(null);
                }
            } else if (exposure == 0) {
                array.put(null);
            }
            // Appended for every exposure value, so null is always the last element.
            array.put(null);
            injectJavaScript("exposureChange", array.toString());
        } catch (Exception e) {
            Logger.w(TAG, "injectExposureChangeJS exception =" + e.getMessage());
        }
    }

    /**
     * Allow the Ad container to know the viewable change of WebView
     */
    public void injectViewableChangeJS(boolean viewable) {
        // The boolean is concatenated into the quoted argument, so the page receives the text
        // 'true' or 'false', not a JavaScript boolean.
        injectJavaScript("viewableChange", viewable);
    }

    /**
     * Injecting Javascript into MRAID WebView.
     */
    public void injectJavaScript(@NonNull String event, final Object content) {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "injectJavaScript WebView eventName: " + event + ", content=" + content);
        }

        try {
            // Content is converted to text and placed inside single quotes; for example,
            // stateChange with default becomes mraid.emit('stateChange','default').
            String cameContent;
            if (content == null) {
                cameContent = "mraid.emit('" + event + "')";
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "injectJavaScript content: mraid.emit('" + event + "')");
                }
            } else {
                cameContent = "mraid.emit('" + event + "','" + content + "')";
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "injectJavaScript content: mraid.emit('" + event + "','" + content + "')");
                }
            }
            // evaluateJavascript is run only on the main thread; calls from other threads,
            // including the JavaScript interface thread, are posted there instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (mHellaBannerView != null) {
                    mHellaBannerView.evaluateJavascript(cameContent, null);
                }
            } else {
                final String javaScriptContent = cameContent;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mHellaBannerView != null) {
                            mHellaBannerView.evaluateJavascript(javaScriptContent, null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.d(TAG, "Injecting Javascript into MRAID WebView: e " + e);
        }
    }

    /**
     * Receives the content width reported by the page through getContentWidth, already parsed to
     * an int.
     */
    public interface BannerGetWidthListener {
        void onGetContentWidth(int width);
    }

    /**
     * Receives URLs the creative asks to open, always on the main thread.
     */
    public interface BannerMraidOpenListener {
        void onOpen(String url);
    }
}
