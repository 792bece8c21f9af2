/*
 * Fills placeholder macros in ad urls with app, device, locale and ad values.
 * replaceMacroUrlsForParam handles ${name} tokens. replaceAfClickMacroUrlsForParam first runs
 * AdDataHelper.replaceSpecialString on the url and then handles {name} tokens. Both replace every
 * occurrence of each token they know, leave other tokens untouched, and return an empty url as it
 * was.
 */
package com.hs.adx.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hs.adx.core.InitProxy;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdDataHelper;
import com.hs.adx.utils.AppUtils;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.device.DeviceUtils;
import com.hs.adx.utils.log.Logger;

import java.util.Locale;

public class MacroReplaceHelper {
    /**
     * Each token is checked with contains and then swapped by String.replace, which replaces every
     * occurrence. A token name ends at its closing brace, so ${ver} does not match inside
     * ${ver_n}: with version name 1.2 and code 12, "v=${ver}&n=${ver_n}" becomes "v=1.2&n=12".
     */
    public static String replaceMacroUrlsForParam(Context context, String url, AdData data) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // An exception ends replacement early; url already holds the replacements made before it,
        // and that partly filled url is returned.
        try {
            if (Logger.isDebugging()) {
                Logger.d("Macro", "before replaceMacroUrlsForParam url=" + url);
            }
            if (url.contains("${bundle_id}")) {
                url = url.replace("${bundle_id}", context.getPackageName());
            }

            if (url.contains("${ver}")) {
                url = url.replace("${ver}", AppUtils.getAppVerName(context));
            }

            if (url.contains("${ver_n}")) {
                url = url.replace("${ver_n}", String.valueOf(AppUtils.getAppVerCode(context)));
            }

            if (url.contains("${sdk_ver}")) {
                url = url.replace("${sdk_ver}", AppUtils.getSdkVerName());
            }

            if (url.contains("${os}")) {
                url = url.replace("${os}", "android");
            }

            if (url.contains("${country}")) {
                url = url.replace("${country}", Locale.getDefault().getCountry());
            }

            if (url.contains("${ua}")) {
                url = url.replace("${ua}", CommonUtils.getWebViewUA());
            }

            if (url.contains("${os_version}")) {
                url = url.replace("${os_version}", Build.VERSION.RELEASE);
            }
            if (url.contains("${language}")) {
                url = url.replace("${language}", Locale.getDefault().getLanguage());
            }

            if (url.contains("${devicetype}")) {
                url = url.replace("${devicetype}", "4");
            }

            // The ad tokens read data only when the token is present, so a url without them can be
            // filled even when data is null.
            if (url.contains("${crid}")) {
                String crid = data.getCreativeId();
                url = url.replace("${crid}", TextUtils.isEmpty(crid) ? "" : crid);
            }

            if (url.contains("${rid}")) {
                String rid = data.getRid();
                url = url.replace("${rid}", TextUtils.isEmpty(rid) ? "" : rid);
            }

            if (url.contains("${p_type}")) {
                url = url.replace("${p_type}", String.valueOf(data.getFormat().getType()));
            }

            // Gets the current time in milliseconds since the epoch, so the same template yields a
            // new value on each call.
            if (url.contains("${cst}")) {
                url = url.replace("${cst}", String.valueOf(System.currentTimeMillis()));

            }

            if (url.contains("${ad_type}")) {
                String materialType = String.valueOf(data.getMaterialType());
                url = url.replace("${ad_type}", TextUtils.isEmpty(materialType) ? "" : materialType);
            }

            if (url.contains("${pid}")) {
                String pid = String.valueOf(data.getAdUnitId());
                url = url.replace("${pid}", TextUtils.isEmpty(pid) ? "" : pid);
            }

            if (url.contains("${campaign_id}")) {
                String campaignId = data.getCrossAdCampaignId();
                url = url.replace("${campaign_id}", TextUtils.isEmpty(campaignId) ? "" : campaignId);
            }

            if (url.contains("${model}")) {
                url = url.replace("${model}", Build.MODEL);
            }

            if (url.contains("${vendor}")) {
                url = url.replace("${vendor}", Build.MANUFACTURER);
            }

            if (url.contains("${sid}")) {
                String sid = String.valueOf(data.getRid());
                url = url.replace("${sid}", TextUtils.isEmpty(sid) ? "" : sid);
            }

            // ${idfa} and ${idfv} are always replaced with empty text.
            if (url.contains("${idfa}")) {
                url = url.replace("${idfa}", "");
            }

            if (url.contains("${idfv}")) {
                url = url.replace("${idfv}", "");
            }

            if (url.contains("${gaid}")) {
                String gaid = DeviceUtils.getGAID(context);
                url = url.replace("${gaid}", TextUtils.isEmpty(gaid) ? "" : gaid);
            }

            if (url.contains("${distinct_id}")) {
                String replaceValue = InitProxy.getDistinctId();
                url = url.replace("${distinct_id}", TextUtils.isEmpty(replaceValue) ? "" : replaceValue);
            }

            if (url.contains("${program_id}")) {
                String adWayNum = InitProxy.getAdWayNum();
                url = url.replace("${program_id}", TextUtils.isEmpty(adWayNum) ? "" : adWayNum);
            }
            // The value from InitProxy wins when it is non-empty; otherwise the ad's own value is
            // used, and an empty result replaces the token with empty text.
            if (url.contains("${game_program_id}")) {
                String gameWayNum = data.getGameWayNum();
                if (!TextUtils.isEmpty(InitProxy.getGameWayNum())) {
                    gameWayNum = InitProxy.getGameWayNum();
                }
                url = url.replace("${game_program_id}", TextUtils.isEmpty(gameWayNum) ? "" : gameWayNum);
            }

            if (Logger.isDebugging()) {
                Logger.d("Macro", "after replaceMacroUrlsForParam url=" + url);
            }
        } catch (Exception e) {
            Logger.d("Macro", "replaceMacroUrlsForParam exception=" + e.getMessage());
        }
        return url;
    }

    /**
     * replaceSpecialString runs before the brace tokens below are filled. {clickid} takes the ad's
     * rid, and missing values become empty text.
     */
    public static String replaceAfClickMacroUrlsForParam(Context context, String url, AdData data) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            if (Logger.isDebugging()) {
                Logger.d("Macro", "before replaceAfClickMacroUrlsForParam url=" + url);
            }
            url = AdDataHelper.replaceSpecialString(data, url);

            if (url.contains("{ua}")) {
                url = url.replace("{ua}", CommonUtils.getWebViewUA());
            }
            if (url.contains("{clickid}")) {
                String rid = data.getRid();
                url = url.replace("{clickid}", TextUtils.isEmpty(rid) ? "" : rid);
            }
            if (url.contains("{gaid}")) {
                String gaid = DeviceUtils.getGAID(context);
                url = url.replace("{gaid}", TextUtils.isEmpty(gaid) ? "" : gaid);
            }
            if (url.contains("{af_model}")) {
                url = url.replace("{af_model}", Build.MODEL);
            }
            if (url.contains("{af_os_version}")) {
                url = url.replace("{af_os_version}", Build.VERSION.RELEASE);
            }
            if (url.contains("{lang}")) {
                url = url.replace("{lang}", Locale.getDefault().getLanguage());
            }
            if (url.contains("{distinct_id}")) {
                String replaceValue = InitProxy.getDistinctId();
                url = url.replace("{distinct_id}", TextUtils.isEmpty(replaceValue) ? "" : replaceValue);
            }

            if (url.contains("{program_id}")) {
                String adWayNum = InitProxy.getAdWayNum();
                url = url.replace("{program_id}", TextUtils.isEmpty(adWayNum) ? "" : adWayNum);
            }
            if (url.contains("{game_program_id}")) {
                String gameWayNum = data.getGameWayNum();
                if (!TextUtils.isEmpty(InitProxy.getGameWayNum())) {
                    gameWayNum = InitProxy.getGameWayNum();
                }
                url = url.replace("{game_program_id}", TextUtils.isEmpty(gameWayNum) ? "" : gameWayNum);
            }
            if (Logger.isDebugging()) {
                Logger.d("Macro", "after replaceAfClickMacroUrlsForParam url=" + url);
            }
        } catch (Exception e) {
            // As in replaceMacroUrlsForParam, an exception returns the url with only the
            // replacements made before it.
            Logger.d("Macro", "replaceAfClickMacroUrlsForParam exception=" + e.getMessage());
        }
        return url;
    }
}
