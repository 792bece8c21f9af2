/*
 * Thin entry point to analytics. init passes the server URL and app id from CommonParamsHelper to
 * HSTracker. hsTrack forwards events only once HSTracker holds an instance, and otherwise just
 * logs.
 */
package com.hs.adx.datareportapi;

import android.content.Context;
import android.util.Pair;

import com.hs.adx.helper.CommonParamsHelper;
import com.hs.adx.utils.log.Logger;

import org.json.JSONObject;

public class AdxGlDataManager {

  public static void init(Context context, String distinctId) {
    Pair<String, String> scServerUrlAndAppId = CommonParamsHelper.getScServerUrlAndAppId();
    HSTracker.initThinkingDataSDK(context, distinctId, scServerUrlAndAppId.first, scServerUrlAndAppId.second);
  }

  public static void hsTrack(String eventName, JSONObject properties) {
    if (HSTracker.isInitSdk()) {
      HSTracker.getInstance().track(eventName, properties);
    } else {
      Logger.d("GlDataManager", "未初始化HSAnalyticsSDK");
    }
  }
}
