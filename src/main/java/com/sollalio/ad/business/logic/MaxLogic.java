/*
 * Sets up AppLovin MAX ads for three formats (banner, interstitial and rewarded) by building one
 * manager per format from server config, then passing load, show, revenue and attribution calls to
 * whichever manager exists. If a format's manager has not been created yet, calls for that format
 * are skipped. getConfigFromServer builds comma-joined lists of ad formats that should stop
 * auto-retrying and ad unit ids that should stop sequential caching. It applies those lists
 * through the adapter and FiAdManager, applies debug-panel overrides read from local storage, and
 * stores the joined ad unit ids. The lists are built from the three manager fields, so a format
 * whose manager is still null adds nothing to them.
 */
package com.sollalio.ad.business.logic;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkInsertConfig;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkRewardConfig;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.SharedPrefsUtils;
import com.sollalio.ad.almax.business.extra.ExtraSwitchAutoRetryAdUnitIdsHelper;
import com.sollalio.ad.almax.business.extra.ExtraSwitchB2bAdUnitIdsHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.manager.max.AEMaxBannerManager;
import com.sollalio.ad.business.manager.max.AEMaxInsertManager;
import com.sollalio.ad.business.manager.max.AEMaxRewardManager;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaxLogic extends BaseAdLogic {

    /**
     * Each manager starts null and is set only by its matching *Logic method; a later call
     * replaces the earlier manager. The fields are volatile so that forwarding calls on another
     * thread see the newest manager.
     */
    private volatile AEMaxBannerManager maxBannerAdManager;
    private volatile AEMaxInsertManager maxInsertAdManager;
    private volatile AEMaxRewardManager maxRewardAdManager;

    @Override
    public void getConfigFromServer(Activity context, JSONObject serverExtendData) {
        super.getConfigFromServer(context, serverExtendData);
        // Each list is applied only when it is non-null. When no format qualifies, the helper
        // returns null and no call is made, so nothing the adapter already holds is overwritten
        // with an empty list.
        StringBuilder stringBuilder = getSbDisableAutoRetry();
        if (stringBuilder != null) {
            KatAdALMaxAdapter.getInstance().disableAutoRetryByAdFormats(context, stringBuilder.toString());
        }
        StringBuilder sbDisableSequentialCache = getSbDisableSequentialCache();
        if (sbDisableSequentialCache != null) {
            FiAdManager.disableSequentialCache(context, sbDisableSequentialCache.toString());
        }
        // The debug panel's switches, stored there, come after the server's lists and win.
        String kitDisableAutoRetry = getDoraemonkitSettingByDisableAutoRetry();
        if (kitDisableAutoRetry != null) {
            KatAdALMaxAdapter.getInstance().disableAutoRetryByAdFormats(context, kitDisableAutoRetry);
        }
        String kitDisableSequentialCache = getDoraemonkitSettingByDisableSequentialCache();
        if (kitDisableSequentialCache != null) {
            FiAdManager.disableSequentialCache(context, kitDisableSequentialCache);
        }
        // Joins the three ad unit ids, skipping empty ones. For example, banner "b1", empty insert
        // id and reward "r1" give "b1,r1". With an empty banner id and insert "i1", the result
        // starts with a comma: ",i1".
        String selectiveIds = "";
        if (StringUtils.isNotEmpty(getBannerId())) {
            selectiveIds = getBannerId();
        }
        if (StringUtils.isNotEmpty(getInsertId())) {
            selectiveIds = selectiveIds + "," + getInsertId();
        }
        if (StringUtils.isNotEmpty(getRewardId())) {
            selectiveIds = selectiveIds + "," + getRewardId();
        }
        SharedPrefsUtils.setMaxSelectiveIds(selectiveIds);
    }

    @Override
    public void reportAbtest(String bannerConfigId, String insertConfigId, String rewardConfigId) {
        try {
            // The interstitial and rewarded managers' own reportConfigId, when non-empty,
            // overrides the id passed in. The banner id is always used as passed.
            if (maxInsertAdManager != null && StringUtils.isNotEmpty(maxInsertAdManager.reportConfigId)) {
                insertConfigId = maxInsertAdManager.reportConfigId;
            }
            if (maxRewardAdManager != null && StringUtils.isNotEmpty(maxRewardAdManager.reportConfigId)) {
                rewardConfigId = maxRewardAdManager.reportConfigId;
            }

            // With ids b, i and r this parses the text "[b-i-r]". Any parse error or exception
            // from the reporter is caught and only printed, so nothing is appended in that case.
            JSONArray jsonArray = new JSONArray("[" + bannerConfigId + "-" + insertConfigId + "-" + rewardConfigId + "]");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("abtest", jsonArray);
            GlDataManager.thinking.user_uniqAppend(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String bannerLogic(String abBanner, Activity mainActivity, JSONObject config) {
        // Each call builds a new manager bound to the given activity and returns whatever
        // initServerConfig yields for this ab value and config.
        maxBannerAdManager = new AEMaxBannerManager(mainActivity);
        String bannerConfigId = maxBannerAdManager.initServerConfig(abBanner, config);
        return bannerConfigId;
    }

    @Override
    public String insertLogic(String abInsert, Activity mainActivity, JSONObject config) {
        maxInsertAdManager = new AEMaxInsertManager(mainActivity);
        String insertConfigId = maxInsertAdManager.initServerConfig(abInsert, config);
        return insertConfigId;
    }

    @Override
    public String rewardLogic(String abReward, Activity mainActivity, JSONObject config) {
        maxRewardAdManager = new AEMaxRewardManager(mainActivity);
        String rewardConfigId = maxRewardAdManager.initServerConfig(abReward, config);
        return rewardConfigId;
    }

    @Override
    public void adRevenue(Activity activity, WAdConfig wAdRevenue) {
        // Revenue is routed by ad type. Revenue for a format whose manager was never created, or
        // of any other type, is dropped without notice.
        switch (wAdRevenue.adType) {
            case bannerAd:
                if (maxBannerAdManager != null) {
                    maxBannerAdManager.adRevenue(wAdRevenue);
                }
                break;
            case interAd:
                if (maxInsertAdManager != null) {
                    maxInsertAdManager.adRevenue(wAdRevenue);
                }
                break;
            case rewardAd:
                if (maxRewardAdManager != null) {
                    maxRewardAdManager.adRevenue(wAdRevenue);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadInsert(PluInterstitialAdLoadListener listener) {
        // If insertLogic has not run, the load request is ignored and the listener is never called
        // back. The same holds for the other show and load methods below.
        if (maxInsertAdManager != null) {
            maxInsertAdManager.loadInsert(listener);
        }
    }

    @Override
    public void showInsert(String scene, RepInterstitialAdShowListener listener) {
        if (maxInsertAdManager != null) {
            maxInsertAdManager.showInsert(scene, listener);
        }
    }

    @Override
    public void loadReward(EpiRewardAdLoadListener listener) {
        if (maxRewardAdManager != null) {
            maxRewardAdManager.loadReward(listener);
        }
    }

    @Override
    public void showReward(String scene, String rewardType, SteRewardAdShowListener rewardAdShowListener) {
        if (maxRewardAdManager != null) {
            maxRewardAdManager.showReward(scene, rewardType, rewardAdShowListener);
        }
    }

    @Override
    public void onAppAttribution(Map<String, Object> conversionData) {
        // The base class handles attribution first. Only the interstitial and rewarded managers
        // are told afterwards; the banner manager never receives attribution data.
        super.onAppAttribution(conversionData);
        if (maxInsertAdManager != null) {
            maxInsertAdManager.onAppAttribution(conversionData);
        }
        if (maxRewardAdManager != null) {
            maxRewardAdManager.onAppAttribution(conversionData);
        }
    }

    /**
     * For each format, the first matching rule wins. First, if the extra B2B switch is on, its
     * disable list is used and the config is ignored. Otherwise, for interstitial and rewarded,
     * the config's disableB2bAdUnitIds list is used unless it equals "n". Otherwise, the format's
     * own ad unit id is added when its config disables sequential caching. Example: banner config
     * disables caching with id "B", interstitial lists "X,Y", rewarded matches nothing, giving
     * "B,X,Y". The method returns null when no format adds anything.
     */
    private StringBuilder getSbDisableSequentialCache() {
        StringBuilder sb = null;
        // banner
        if (ExtraSwitchB2bAdUnitIdsHelper.isUseBannerExtraB2bAdUnit()) {
            if (StringUtils.isNotEmpty(ExtraSwitchB2bAdUnitIdsHelper.bannerDisableB2BAdUnitIds)) {
                sb = new StringBuilder();
                // Only the banner's helper list is trimmed; the interstitial and rewarded helper
                // lists are appended as they are.
                sb.append(ExtraSwitchB2bAdUnitIdsHelper.bannerDisableB2BAdUnitIds.trim());
            }
        } else if (maxBannerAdManager != null && maxBannerAdManager.getBannerAEConfig().isDisableSequentialCache()) {
            sb = new StringBuilder();
            sb.append(getBannerId());
        }
        // insert
        if (ExtraSwitchB2bAdUnitIdsHelper.isUseInsertExtraB2bAdUnit()) {
            if (StringUtils.isNotEmpty(ExtraSwitchB2bAdUnitIdsHelper.insertDisableB2BAdUnitIds)) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(ExtraSwitchB2bAdUnitIdsHelper.insertDisableB2BAdUnitIds);
                } else {
                    sb.append(",").append(ExtraSwitchB2bAdUnitIdsHelper.insertDisableB2BAdUnitIds);
                }
            }
        } else if (maxInsertAdManager != null && !"n".equals(maxInsertAdManager.getFullScreenAEConfig().disableB2bAdUnitIds())) {
            String disableB2bAdUnitIds = maxInsertAdManager.getFullScreenAEConfig().disableB2bAdUnitIds();
            if (StringUtils.isNotEmpty(disableB2bAdUnitIds)) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(disableB2bAdUnitIds);
                } else {
                    sb.append(",").append(disableB2bAdUnitIds);
                }
            }
        } else if (maxInsertAdManager != null && maxInsertAdManager.getFullScreenAEConfig().isDisableSequentialCache()) {
            if (sb == null) {
                sb = new StringBuilder();
                sb.append(getInsertId());
            } else {
                sb.append(",").append(getInsertId());
            }
        }
        // reward
        if (ExtraSwitchB2bAdUnitIdsHelper.isUseRewardExtraB2bAdUnit()) {
            if (StringUtils.isNotEmpty(ExtraSwitchB2bAdUnitIdsHelper.rewardDisableB2BAdUnitIds)) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(ExtraSwitchB2bAdUnitIdsHelper.rewardDisableB2BAdUnitIds);
                } else {
                    sb.append(",").append(ExtraSwitchB2bAdUnitIdsHelper.rewardDisableB2BAdUnitIds);
                }
            }
        } else if (maxRewardAdManager != null && !"n".equals(maxRewardAdManager.getFullScreenAEConfig().disableB2bAdUnitIds())) {
            String disableB2bAdUnitIds = maxRewardAdManager.getFullScreenAEConfig().disableB2bAdUnitIds();
            if (StringUtils.isNotEmpty(disableB2bAdUnitIds)) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(disableB2bAdUnitIds);
                } else {
                    sb.append(",").append(disableB2bAdUnitIds);
                }
            }
        } else if (maxRewardAdManager != null && maxRewardAdManager.getFullScreenAEConfig().isDisableSequentialCache()) {
            if (sb == null) {
                sb = new StringBuilder();
                sb.append(getRewardId());
            } else {
                sb.append(",").append(getRewardId());
            }
        }
        return sb;
    }

    /**
     * Collects MaxAdFormat labels, not ad unit ids. A banner label is added whenever the banner
     * config asks for it. Interstitial and rewarded are considered only when none of the
     * per-ad-unit mechanisms is active: the extra auto-retry switch is off, the SDK-level ad unit
     * flag is false, and the config's per-unit list is exactly "n". Only then does the format-wide
     * isDisableAutoRetry flag add the label. The method returns null when no label is added.
     */
    private StringBuilder getSbDisableAutoRetry() {
        StringBuilder sb = null;
        // banner
        if (maxBannerAdManager != null && maxBannerAdManager.getBannerAEConfig().isDisableAutoRetry()) {
            sb = new StringBuilder();
            sb.append(MaxAdFormat.BANNER.getLabel());
        }
        // insert
        if (maxInsertAdManager != null
                && !ExtraSwitchAutoRetryAdUnitIdsHelper.isUseInsertExtraAutoRetryAdUnit()
                && !AESdkInsertConfig.adUnitDisableAutoRetry
                && "n".equals(maxInsertAdManager.getFullScreenAEConfig().disableAutoRetryAdUnitIds())) {
            if (maxInsertAdManager != null && maxInsertAdManager.getFullScreenAEConfig().isDisableAutoRetry()) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(MaxAdFormat.INTERSTITIAL.getLabel());
                } else {
                    sb.append(",").append(MaxAdFormat.INTERSTITIAL.getLabel());
                }
            }
        }
        // reward
        if (maxRewardAdManager != null
                && !ExtraSwitchAutoRetryAdUnitIdsHelper.isUseRewardExtraAutoRetryAdUnitIds()
                && !AESdkRewardConfig.adUnitDisableAutoRetry
                && "n".equals(maxRewardAdManager.getFullScreenAEConfig().disableAutoRetryAdUnitIds())) {
            if (maxRewardAdManager != null && maxRewardAdManager.getFullScreenAEConfig().isDisableAutoRetry()) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(MaxAdFormat.REWARDED.getLabel());
                } else {
                    sb.append(",").append(MaxAdFormat.REWARDED.getLabel());
                }
            }
        }
        return sb;
    }

    /**
     * Only the stored value "1" under "kit_set_disable_auto_retry" returns all three format
     * labels, comma-joined. Absence, any other value, or an exception while reading returns null,
     * which leaves the server-derived setting as it is.
     */
    private String getDoraemonkitSettingByDisableAutoRetry() {
        try {
            String strDisableAutoRetry = VSPUtils.getInstance().getString("kit_set_disable_auto_retry", null);
            if (StringUtils.isNotEmpty(strDisableAutoRetry) && StringUtils.equals(strDisableAutoRetry, String.valueOf(1))) {
                StringBuilder sb = new StringBuilder();
                sb.append(MaxAdFormat.BANNER.getLabel()).append(",");
                sb.append(MaxAdFormat.INTERSTITIAL.getLabel()).append(",");
                sb.append(MaxAdFormat.REWARDED.getLabel());
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Only the stored value "1" under "kit_set_disable_sequential_cache" disables sequential
     * caching for all current ad unit ids. Those ids are joined with the same skip-empty rule
     * getConfigFromServer uses, so an empty banner id can again leave a leading comma.
     */
    private String getDoraemonkitSettingByDisableSequentialCache() {
        try {
            String strDisableSequentialCache = VSPUtils.getInstance().getString("kit_set_disable_sequential_cache", null);
            if (StringUtils.isNotEmpty(strDisableSequentialCache) && StringUtils.equals(strDisableSequentialCache, String.valueOf(1))) {
                String selectiveIds = "";
                if (StringUtils.isNotEmpty(getBannerId())) {
                    selectiveIds = getBannerId();
                }
                if (StringUtils.isNotEmpty(getInsertId())) {
                    selectiveIds = selectiveIds + "," + getInsertId();
                }
                if (StringUtils.isNotEmpty(getRewardId())) {
                    selectiveIds = selectiveIds + "," + getRewardId();
                }
                // If all three ids are empty this returns "", not null, so the caller still passes
                // an empty list to FiAdManager.
                return selectiveIds;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
