/*
 * Reads the bidding-banner refresh settings from one nested config object into public static
 * fields. Any exception, including a null argument, is swallowed. The nested object is assigned
 * before its fields are read, so a later failure can leave it updated while the flag and refresh
 * time keep their earlier values.
 */
package com.sollalio.ad.almax.business.extra;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 72006, 后台控制ba竞价banner刷新配置
 */
public class ExtraBusinessHelperBy72006 {

    public static String mBaAbEach = "";

    public static JSONObject baBiddingBannerJson;

    public static int mBiddingBannerRefreshTime = 0;

    public static void parseBaBiddingBannerRefresh(JSONObject jsonObject){
        try {
            if(jsonObject.has("extra_bidding_banner_refresh_ba72006")){
                // 分流基础
                baBiddingBannerJson = jsonObject.getJSONObject("extra_bidding_banner_refresh_ba72006");
                // 分流标记
                if(baBiddingBannerJson.has("ba_base_abeach")){
                    mBaAbEach = baBiddingBannerJson.getString("ba_base_abeach");
                }
                if(null != baBiddingBannerJson && baBiddingBannerJson.has("bidding_banner_refresh_time")){
                    // getString throws if the key holds a non-string value, and parseInt throws on
                    // non-numeric text; either one leaves the refresh time unchanged, starting
                    // from 0.
                    String biddingBannerRefreshTime = baBiddingBannerJson.getString("bidding_banner_refresh_time");
                    if(!TextUtils.isEmpty(biddingBannerRefreshTime)){
                        mBiddingBannerRefreshTime = Integer.parseInt(biddingBannerRefreshTime);
                    }
                }
            }
        }catch (Exception e){

        }
    }
}
