/*
 * Adapts the mediation base to the ThinkingData SDK as a lazily created singleton. initSS is the
 * working entry point: it builds a TDConfig for the given app key and a fixed collector URL, picks
 * DEBUG or NORMAL mode from the app's debug status, fixes the time zone to GMT+8, creates the SDK
 * instance, enables the default automatic events and returns the distinct ID. initSDK does
 * nothing, so every other method is a no-op until initSS has run. Event, super property, user
 * property and account calls pass straight through to the SDK instance.
 */
package com.sollalio.datareport.thinkingdata;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.sollalio.common.utils.PoUtils;
import com.sollalio.common.utils.SuyAppStatus;
import com.sollalio.datareport.core.api.LizDataInitConfig;
import com.sollalio.datareport.core.mediation.ADataFuncMediation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class WThinkingDataAdapter extends ADataFuncMediation {
    private static final String TAG = "WThinkingDataAdapter";
    public static class SingletonHolder {
        private static final WThinkingDataAdapter instance = new WThinkingDataAdapter();

        private SingletonHolder() {
        }
    }

    private WThinkingDataAdapter() {
    }

    public static WThinkingDataAdapter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Assigned only by initSS; it stays null until then, and every forwarding method checks it.
     */
    private ThinkingAnalyticsSDK instance = null;

    public static boolean isNewAddress = true;

    /**
     * Passing null makes enableAutoTrack use its default list of six event types.
     */
    public void enableOpenTrack() {
        enableAutoTrack(null);
    }

    private Context ssContext;

    public String initSS(Context context, String ssAppkey) {
        this.ssContext = context;
        TDConfig config = TDConfig.getInstance(context, ssAppkey, ssServerUrl());
        if (SuyAppStatus.isDebug(context)) {
            config.setMode(TDConfig.ModeEnum.DEBUG);
        } else {
            config.setMode(TDConfig.ModeEnum.NORMAL);
        }

        // 设置时区，示例中表示设置中八区时区（北京时间）
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        config.setDefaultTimeZone(timeZone); // 设置时区

        instance = ThinkingAnalyticsSDK.sharedInstance(config);// 以单例的方式获取ThinkingAnalyticsAPI 实例；
        // This must follow the assignment above, because enableAutoTrack returns early while
        // instance is null.
        enableOpenTrack();

        // Returns the SDK's distinct ID, the same value getIdentify reads.
        return instance.getDistinctId();
    }

    @Override
    public void eventTracking(String event, Object param) {
        if (instance != null) {
            if (param == null) {
                instance.track(event, new JSONObject());
            } else {
                // param must be a JSONObject, or the cast throws ClassCastException; null is sent
                // as an empty object.
                instance.track(event, (JSONObject) param);
            }
        }
    }

    @Override
    public void setSuperPropertiesByMap(Map<String, Object> param) {
        if (instance != null) {
            // The map is converted to a JSONObject before it is handed to the SDK, since the SDK
            // takes JSON here.
            JSONObject jsonObject = PoUtils.maptoJsonObject(param);
            instance.setSuperProperties(jsonObject);
        }
    }

    @Override
    public void setSuperProperties(Object param) {
        if (instance != null) {
            instance.setSuperProperties((JSONObject) param);
        }
    }

    @Override
    public void unsetSuperProperty(String key) {
        if (instance != null) {
            instance.unsetSuperProperty(key);
        }
    }

    @Override
    public void clearSuperProperties() {
        if (instance != null) {
            instance.clearSuperProperties();
        }
    }


    @Override
    public String getPlatformName() {
        return "ThinkingData";
    }

    @Override
    public String getPlatformVersion() {
        // A fixed label, not a version read from the SDK.
        return "ThinkingData_V2.8.3.1.0";
    }

    private String ssServerUrl() {
        return "https://collector.example";
    }


    //自动上报
    public void enableAutoTrack(List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList) {
        if (instance != null) {
            // Null selects install, start, end, view screen, click and crash; any other list, even
            // an empty one, is passed as given.
            if (eventTypeList == null) {
                List<ThinkingAnalyticsSDK.AutoTrackEventType> eventList = new ArrayList<>();
                eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);//渠道追踪
                eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);//激活
                eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
                eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
                eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
                eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
                instance.enableAutoTrack(eventList); // 开启 $AppStart, $AppEnd, $AppInstall, $AppViewScreen, $AppClick, $AppCrash 事件的自动采集功能
            } else {
                instance.enableAutoTrack(eventTypeList);
            }

        }
    }

    /**
     * Method
     * Common
     */
    public void setEventBasicProperties(Map<String, Object> param) {
        if (instance != null) {
            JSONObject jsonObject = PoUtils.maptoJsonObject(param);
            instance.setSuperProperties(jsonObject);
        }
    }

    public void unsetEventBasicProperties(String key) {
        if (instance != null) {
            instance.unsetSuperProperty(key);
        }
    }

    public void clearEventBasicProperties() {
        if (instance != null) {
            instance.clearSuperProperties();
        }
    }


    /**
     * User
     */
    public void user_set(JSONObject properties) {
        // Null properties are dropped here instead of reaching the SDK; user_unset and user_delete
        // have no such check.
        if (instance != null && properties != null) {
            instance.user_set(properties);
        }
    }

    public void user_uniqAppend(JSONObject properties) {
        if (instance != null && properties != null) {
            instance.user_uniqAppend(properties);
        }
    }

    public void user_setOnce(JSONObject properties) {
        if (instance != null && properties != null) {
            instance.user_setOnce(properties);
        }
    }

    public void user_add(JSONObject properties) {
        if (instance != null && properties != null) {
            instance.user_add(properties);
        }
    }

    public void user_unset(String properties) {
        if (instance != null) {
            instance.user_unset(properties);
        }
    }

    public void user_delete() {
        if (instance != null) {
            instance.user_delete();
        }
    }

    /**
     * Account
     */
    public String getDeviceId() {
        // Returns null before initSS.
        if (instance != null) {
            return instance.getDeviceId();
        }
        return null;
    }

    public void identify(String anonymousId) {
        if (instance != null) {
            instance.identify(anonymousId);
        }
    }

    public String getIdentify() {
        if (instance != null) {
            return instance.getDistinctId();
        }
        return null;
    }


    public void login(String accountId) {
        if (instance != null) {
            instance.login(accountId);
        }
    }

    public void logout() {
        if (instance != null) {
            instance.logout();
        }
    }


    @Deprecated
    public void alMaxAdRevenue(double totalRevenue, String currencyType, String networkName, String adId, String format,
                               String adUnitName, String s_ad_create_id, String s_ad_review_id) {
        if (instance != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("revenue", totalRevenue);
                jsonObject.put("countryCode", currencyType);
                jsonObject.put("networkName", networkName);
                jsonObject.put("adUnitId", adId);
                jsonObject.put("adFormat", format);
                jsonObject.put("placement", adUnitName);
                // A missing ID is sent as the string "null" rather than JSON null, so both keys
                // appear in the event.
                if (s_ad_create_id != null) {
                    jsonObject.put("s_ad_create_id", s_ad_create_id);
                } else {
                    jsonObject.put("s_ad_create_id", "null");
                }
                if (s_ad_review_id != null) {
                    jsonObject.put("s_ad_review_id", s_ad_review_id);
                } else {
                    jsonObject.put("s_ad_review_id", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The event is tracked even if a put threw, carrying whatever keys were set before the
            // failure.
            instance.track("appLovin_sdk_ad_revenue", jsonObject);
        }

    }

    @Override
    public void flush() {
        if (instance != null) {
            instance.flush();
        }
    }


    @Override
    public void invokeMethod(String methodName, Object... param) {

        // Only "user_set" is handled, taking param[0] as a JSONObject; a wrong type or empty args
        // is caught and ignored, and other names do nothing.
        switch (methodName) {
            case "user_set":
                try{
                    user_set((JSONObject) param[0]);
                }catch (Exception e){

                }

                break;
            default:
                break;


        }
    }

    /**
     * Initialization happens in initSS, so calling only initSDK leaves instance null.
     */
    @Override
    public void initSDK(Context context, LizDataInitConfig config) {
    }

}
