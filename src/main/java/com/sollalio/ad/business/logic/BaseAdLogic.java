/*
 * Parses the server ad config for the "banner", "insert" and "reward" sections. For each section
 * it saves a non-empty "ab_each" value to VSPUtils and asks the subclass hook for an ad unit id.
 * When the hook returns nothing it falls back to the section's "adunit". After all three sections
 * it passes the ab_each values to reportAbtest and the whole config to ConfigMonitorReport. The
 * parsed ids and bannerEvents stay on the instance and are read through the getters once
 * getConfigFromServer returns.
 */
package com.sollalio.ad.business.logic;

import android.app.Activity;

import com.sollalio.ad.almax.abeach.monitor.ConfigMonitorReport;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdLogic implements IAdLogic {

    /**
     * Null until parsed; a section missing from the config leaves its id null.
     */
    private String insertId;
    private String rewardId;
    private String bannerId;

    /**
     * Public so the controller can read it directly; set only when the banner section has
     * "banner_events".
     */
    public String bannerEvents;

    @Override
    public void getConfigFromServer(Activity activity, JSONObject jsonObject) {
        try {
            // These start empty, so reportAbtest receives "" for any section without ab_each.
            String insertEvals = "";
            String rewardEvals = "";
            String bannerEvals = "";
            //banner
            if (jsonObject.has("banner")) {
                // getJSONObject throws if "banner" is not an object, which skips every later step,
                // reporting included.
                JSONObject bannerAdInfoJsonObject = jsonObject.getJSONObject("banner");

                if (bannerAdInfoJsonObject.has("banner_events")) {
                    bannerEvents = bannerAdInfoJsonObject.getString("banner_events");
                }

                //ab_each
                if (bannerAdInfoJsonObject.has("ab_each")) {
                    bannerEvals = bannerAdInfoJsonObject.getString("ab_each");
                    // An empty ab_each is neither stored nor passed to the hook, so the id can
                    // then come only from "adunit".
                    if (StringUtils.isNotEmpty(bannerEvals)) {
                        VSPUtils.getInstance().setAbEachBanner(bannerEvals);
                        // The hook receives the whole config, not just this section.
                        bannerId = bannerLogic(bannerEvals, activity, jsonObject);
                    }
                }
                // The fallback also runs when the hook returns null or empty; with AdmobLogic a
                // section {"adunit":"x"} yields "x". Fields are not cleared first, so on a reused
                // instance an earlier id is kept when ab_each is absent.
                if (StringUtils.isEmpty(bannerId) && bannerAdInfoJsonObject.has("adunit")) {
                    bannerId = bannerAdInfoJsonObject.getString("adunit");
                }

            }

            //insert
            if (jsonObject.has("insert")) {
                JSONObject insertAdInfoJsonObject = jsonObject.getJSONObject("insert");

                //ab_each
                if (insertAdInfoJsonObject.has("ab_each")) {
                    insertEvals = insertAdInfoJsonObject.getString("ab_each");
                    if (StringUtils.isNotEmpty(insertEvals)) {
                        VSPUtils.getInstance().setAbEachInsert(insertEvals);
                        insertId = insertLogic(insertEvals, activity, jsonObject);
                    }
                }
                if (StringUtils.isEmpty(insertId) && insertAdInfoJsonObject.has("adunit")) {
                    insertId = insertAdInfoJsonObject.getString("adunit");
                }

            }

            //reward
            if (jsonObject.has("reward")) {
                JSONObject rewardAdInfoJsonObject = jsonObject.getJSONObject("reward");

                //ab_each
                if (rewardAdInfoJsonObject.has("ab_each")) {
                    rewardEvals = rewardAdInfoJsonObject.getString("ab_each");
                    if (StringUtils.isNotEmpty(rewardEvals)) {
                        VSPUtils.getInstance().setAbEachReward(rewardEvals);
                        rewardId = rewardLogic(rewardEvals, activity, jsonObject);
                    }
                }
                if (StringUtils.isEmpty(rewardId) && rewardAdInfoJsonObject.has("adunit")) {
                    rewardId = rewardAdInfoJsonObject.getString("adunit");
                }

            }
            // Reached only when no JSONException was thrown; ids set before a failure remain on
            // the instance.
            reportAbtest(bannerEvals, insertEvals, rewardEvals);
            ConfigMonitorReport.report(jsonObject);
        } catch (JSONException e) {
            if (AptLog.debug) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Return the id to use, or null or empty to fall back to "adunit".
     */
    public abstract String bannerLogic(String bannerEvals, Activity activity, JSONObject adInfoJson);

    public abstract String insertLogic(String insertEvals, Activity activity, JSONObject adInfoJson);

    public abstract String rewardLogic(String rewardEvals, Activity activity, JSONObject adInfoJson);

    /**
     * Called once per successful parse, with "" for each section lacking ab_each.
     */
    public abstract void reportAbtest(String bannerEvals, String insertEvals, String rewardEvals);

    @Override
    public String getInsertId() {
        return insertId;
    }

    @Override
    public String getRewardId() {
        return rewardId;
    }

    @Override
    public String getBannerId() {
        return bannerId;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void onAppAttribution(Map<String, Object> conversionData) {
    }
}
