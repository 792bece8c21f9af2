/*
 * Reports cross-promotion impressions and clicks through CrossPromotionHelper, using the app id,
 * campaign name and parameter JSON carried by an AdData, and passes any "game_id" parameter on to
 * content providers. Each reporting method flattens the parameter JSON into a string map. The
 * click path also opens the store, records a deep-link result in AdFunnelStats and writes the game
 * id to the host app's own ".game_provider" authority through insertGameId. insertPromotionId
 * writes a JSON blob to a fixed content URI. Most failures are caught and logged rather than
 * thrown to callers.
 */
package com.hs.adx.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.share.CrossPromotionHelper;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AFHelper {
    private static final String TAG = "AFHelper";
    /**
     * A null adData returns silently. A null paramJson still logs the impression, with an empty
     * map.
     */
    public static void reportAFImpression(Context context, AdData adData) {
        if (adData == null) {
            return;
        }
        try {
            String appId = adData.getCrossAppId();
            String campaignName = adData.getCrossAdCampaignName();
            JSONObject paramJson = adData.getCrossParamJson();
            Map<String, String> paramMap = new HashMap<>();
            if (paramJson != null) {
                // keys() hands back a raw Iterator, which is why each key is cast to String.
                Iterator keys = paramJson.keys(); // 获取所有键
                while (keys.hasNext()) { // 遍历键
                    String key = (String) keys.next();
                    // A non-string value, such as a number, is passed on as its string form.
                    String value = String.valueOf(paramJson.get(key));
                    paramMap.put(key, value);
                }
                Logger.d(TAG, "reportAFImpression appId=" + appId);
                Logger.d(TAG, "reportAFImpression campaignName=" + campaignName);
                Logger.d(TAG, "reportAFImpression paramMap=" + paramMap.toString());
            }
            // Runs whether or not paramJson was present, so it is reached even when the map is
            // empty.
            CrossPromotionHelper.logCrossPromoteImpression(context, appId, campaignName, paramMap);
        } catch (Exception e) {
            Logger.w(TAG, "reportAFImpression e=" + e.getMessage());
        }
    }

    /**
     * Builds the same map as reportAFImpression, but also extracts game_id, opens the store and
     * records the deep-link outcome.
     */
    public static void reportAFClick(Context context, AdData adData) {
        if (adData == null) {
            return;
        }
        try {
            String appId = adData.getCrossAppId();
            String campaignName = adData.getCrossAdCampaignName();
            JSONObject paramJson = adData.getCrossParamJson();
            Map<String, String> paramMap = new HashMap<>();
            String gameId = null;
            if (paramJson != null) {
                Logger.d(TAG, "reportAFClick paramJson=" + paramJson.toString());
                Iterator keys = paramJson.keys(); // 获取所有键
                while (keys.hasNext()) { // 遍历键
                    String key = (String) keys.next();
                    String value = String.valueOf(paramJson.get(key));
                    // The match is case-insensitive and there is no break, so if keys such as
                    // "game_id" and "GAME_ID" both exist, whichever is iterated last wins.
                    if ("game_id".equalsIgnoreCase(key)) {
                        gameId = value;
                    }
                    paramMap.put(key, value);
                }
                Logger.d(TAG, "reportAFClick appId=" + appId);
                Logger.d(TAG, "reportAFClick campaignName=" + campaignName);
                Logger.d(TAG, "reportAFClick paramMap=" + paramMap.toString());
            }
            CrossPromotionHelper.logAndOpenStore(context, appId, campaignName, paramMap);
            // insertGameId skips null or empty ids, so a missing game_id silently writes nothing.
            insertGameId(context, gameId);
            // Status 1 with appId is only recorded after the store open and the insert return. If
            // anything above throws, the catch records status 0 with adData.getOpenPkg() instead.
            AdFunnelStats.collectDeepLinkResult(adData, 1, appId, "cross_ad", false, "");
        } catch (Exception e) {
            Logger.w(TAG, "reportAFClick e=" + e.getMessage());
            AdFunnelStats.collectDeepLinkResult(adData, 0, adData.getOpenPkg(), "cross_ad", false, "");
        }
    }

    /**
     * Writes the game id without reporting anything, stopping at the first case-insensitive match.
     * Only JSONException is caught, and adData is not null-checked here.
     */
    public static void saveGameId(Context context, AdData adData) {
        try {
            JSONObject paramJson = adData.getCrossParamJson();
            String gameId = null;
            if (paramJson != null) {
                Iterator keys = paramJson.keys(); // 获取所有键
                while (keys.hasNext()) { // 遍历键
                    String key = (String) keys.next();
                    String value = String.valueOf(paramJson.get(key));
                    if ("game_id".equalsIgnoreCase(key)) {
                        gameId = value;
                        break;
                    }
                }
                // Reached only when paramJson exists. A null gameId is filtered out inside
                // insertGameId.
                insertGameId(context, gameId);
            }
        } catch (JSONException e) {
        }
    }

    private static void insertGameId(Context context, String gameId) {
        try {
            if (TextUtils.isEmpty(gameId)) {
                Logger.d(TAG, "insertGameId fail, gameId:" + gameId);
                return;
            }
            String contentAuthority = context.getPackageName() + ".game_provider";
            Uri CONTENT_URI = Uri.parse("content://" + contentAuthority + "/get_game_id");
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("game_id", gameId);
            Uri uri = resolver.insert(CONTENT_URI, values);
            // 打印日志
            Logger.d(TAG, "Insert successful, CONTENT_URI: " + CONTENT_URI);
            Logger.d(TAG, "Insert successful, URI: " + uri);
        } catch (Exception e) {
            // 异常处理
            Logger.w(TAG, "Insert failed: " + e.getMessage());
        }
    }


    /**
     * Passes null for the last two arguments, so only game_userwaynum and block_id can reach the
     * stored JSON.
     */
    public static void insertPromotionId(Context context, String gameId, String gameUserWayNum) {
        insertPromotionId(context, gameId, gameUserWayNum, null, null);
    }

    /**
     * Returns early only when both gameId and gameUserWayNum are empty. Android's JSONObject.put
     * drops a key whose value is null, so a null gameUserWayNum or gameId is simply absent from
     * the JSON.
     */
    public static void insertPromotionId(Context context, String gameId, String gameUserWayNum, Object gameCrWayNum, AdFormat adFormat) {
        try {
            if (TextUtils.isEmpty(gameId) && TextUtils.isEmpty(gameUserWayNum)) {
                Logger.d(TAG, "insertPromotionId fail, gameId:" + gameId + ", projectId=" + gameUserWayNum);
                return;
            }
            // Unlike insertGameId, this authority is fixed and does not depend on the host package
            // name.
            Uri CONTENT_URI = Uri.parse("content://c.g/one_id");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_userwaynum", gameUserWayNum);
            if (Logger.isDebugging()) {
                Logger.d(TAG, "insertPromotionId gameCrWayNum =" + gameCrWayNum);
            }
            if (gameCrWayNum != null) {
                jsonObject.put("s_ad_crwaynum", gameCrWayNum);
                if (adFormat != null) {
                    // Every format other than INTERSTITIAL maps to "s_ad_type_reward". The type is
                    // only written when gameCrWayNum is non-null.
                    String adType = AdFormat.INTERSTITIAL == adFormat ? "s_ad_type_insert" : "s_ad_type_reward";
                    jsonObject.put("s_ad_crtype", adType);
                }
            }
            jsonObject.put("block_id", gameId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // The whole JSON is stored as one string in the "game_data" column.
            values.put("game_data", jsonObject.toString());
            if (Logger.isDebugging()) {
                Logger.d(TAG, "insertPromotionId jsonObject =" + jsonObject);
            }
            resolver.insert(CONTENT_URI, values);
            Logger.d(TAG, "insertPromotionId successful, values: " + values.toString());

        } catch (Exception e) {
            Logger.w(TAG, "insertPromotionId failed: " + e.getMessage());
        }
    }
}
