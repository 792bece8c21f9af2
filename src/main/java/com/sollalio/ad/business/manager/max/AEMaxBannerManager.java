/*
 * Picks banner behaviour from the server's A/B key. initServerConfig stores the key, runs that
 * key's setup (a segment level, a refresh-time config or a price corridor) and reports the
 * session. adRevenue later uses the same stored key to decide which eCPM values to save. Revenue
 * first passes through the base class, which updates any corridor built here, and floors computed
 * here reach the MAX adapter through setPriceCorridors. initServerConfig must run before
 * adRevenue, because adRevenue switches on the stored key.
 */
package com.sollalio.ad.business.manager.max;

import android.app.Activity;

import com.sollalio.ad.almax.abeach.AEBannerConfigModel;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraBannerHelper;
import com.sollalio.ad.almax.business.extra.ExtraBusinessHelperBy72006;
import com.sollalio.ad.almax.business.extra.ExtraSwitchSegmentHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.business.manager.max.config.AEBannerConfig;
import com.sollalio.ad.business.manager.max.corridor.AECorridor;
import com.sollalio.ad.business.manager.max.segment.SegmentByLastSessionHelper;

import java.util.Map;

import org.json.JSONObject;

public class AEMaxBannerManager extends AEMaxBaseManager {

    /**
     * Set only by the ba87008usother and ba87010 branches; otherwise getBannerAEConfig fills it
     * lazily.
     */
    private AEBannerConfig bannerAEConfig;
    /**
     * A/B key kept from initServerConfig so that adRevenue can pick the matching branch.
     */
    private String abBanner;

    public AEMaxBannerManager(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getAdInfoType() {
        return "banner";
    }

    @Override
    public WAdConfig.AdType getAdType() {
        return WAdConfig.AdType.bannerAd;
    }

    @Override
    public String initServerConfig(String abBanner, JSONObject config) {
        this.abBanner = abBanner;
        // Keys not listed here get no branch-specific setup and go straight to the common
        // reporting below.
        switch (abBanner) {
            case "ba23008":
                doBa23008();
                break;
            case "ba23009":
                SegmentByLastSessionHelper.setNewAddBannerSegmentByPreSessionAverage();
                break;
            case "ba87008usother":
                // 10 is the refresh time used when the 72006 override does not apply.
                doBa87008(10);
                break;
            case "ba87010":
                doBa87010(config);
                break;
        }
        // Runs for every key; getBannerAdUnit reads config.banner.adunit and gives null when
        // config or that entry is missing.
        SegmentByLastSessionHelper.reportBannerSession(getBannerAdUnit("adunit", config), getAdType());

        ExtraSwitchSegmentHelper.addBannerExtraSegment();
        // The banner manager never supplies a replacement unit id, so callers always get null.
        return null;
    }

    private void doBa23008() {
        SegmentByLastSessionHelper.setNewAddBannerSegmentLevelByLastSessionEcpm();
    }

    @Override
    public void adRevenue(WAdConfig adConfig) {
        // Base handling runs first, so segment tracking and any corridor built in doBa87010 are
        // updated before the key-specific saves below.
        super.adRevenue(adConfig);
        switch (abBanner) {
            case "ba87008usother":
            case "ba23008":
                // Revenue is multiplied by 1000 into eCPM; for example, 0.002 becomes 2.0.
                SegmentByLastSessionHelper.saveLastSessionLastBannerEcpmSegment(adConfig.adRevenue * 1000, getAdType());
                break;
            case "ba23009":
                // Any error in this branch is swallowed, so the session eCPM report after the
                // switch still runs.
                try {
                    double currentEcpm = adConfig.adRevenue * 1000;
                    String adUnitId = adConfig.adUnitId;
                    SegmentByLastSessionHelper.saveLastSessionLastBannerEcpmSegment(currentEcpm, getAdType());
                    double ceiling = ExtraBannerHelper.getCeiling(adUnitId, 2D);
                    // A floor is set only when the helper returns a positive multiplier; for
                    // example, eCPM 2.0 times 2.0 gives a floor of 4.0, which is passed with a
                    // ceiling of 0.
                    if (ceiling > 0) {
                        double floor = currentEcpm * ceiling;
                        setPriceCorridors(adUnitId, floor, 0);
                    }
                } catch (Throwable e) {

                }
                break;
            case "ba87010":
                //87010 计算max  min ecpm
                // 保存当前收益为segment
                SegmentByLastSessionHelper.updateLastSessionNormalBannerMaxEcpmBy87010(adConfig.adRevenue * 1000);
                SegmentByLastSessionHelper.updateLastSessionNormalBannerMinEcpmBy87010(adConfig.adRevenue * 1000);
                SegmentByLastSessionHelper.saveLastSessionLastBannerEcpmSegment(adConfig.adRevenue * 1000, getAdType());
                break;
        }
        // Runs for every key, after the key-specific saves.
        SegmentByLastSessionHelper.handleReportBannerSessionEcpm(adConfig, getAdType());
    }

    private void doBa87008(int refreshTime) {
        if (AEBannerConfigModel.isAllowSetBiddingBannerAndRefreshTimeBy72006()) {
            // Example: when the 72006 rule is allowed but its refresh time is 0, the ternary falls
            // back to refreshTime, which is 10 here.
            this.bannerAEConfig = new AEBannerConfig.Builder().biddingBannerRefreshTime(ExtraBusinessHelperBy72006.mBiddingBannerRefreshTime > 0 ? ExtraBusinessHelperBy72006.mBiddingBannerRefreshTime : refreshTime).build();
        } else {
            this.bannerAEConfig = new AEBannerConfig.Builder().biddingBannerRefreshTime(refreshTime).build();
        }
        SegmentByLastSessionHelper.setNewAddBannerSegmentLevelByLastSessionEcpm();
    }

    private void doBa87010(JSONObject config) {
        SegmentByLastSessionHelper.setNewAddBannerSegmentLevelByLastSessionEcpm();
        if (AEBannerConfigModel.isAllowSetBiddingBannerAndRefreshTimeBy72006()) {
            this.bannerAEConfig = new AEBannerConfig.Builder().biddingBannerRefreshTime(ExtraBusinessHelperBy72006.mBiddingBannerRefreshTime > 0 ? ExtraBusinessHelperBy72006.mBiddingBannerRefreshTime : 10).build();
        } else {
            this.bannerAEConfig = new AEBannerConfig.Builder().biddingBannerRefreshTime(10).build();
        }
        //上次会话最大与最小ecpm之比不小于2时，走廊上限比例取2.5，否则取2
        double lastSessionNormalBannerMaxEcpmBy87010 = SegmentByLastSessionHelper.getLastSessionNormalBannerMaxEcpmBy87010();
        double lastSessionNormalBannerMinEcpmBy87010 = SegmentByLastSessionHelper.getLastSessionNormalBannerMinEcpmBy87010();
        double segMentLevel = 2d;
        // Checking min > 0 first avoids a division by zero; for example, max 6 and min 2 give a
        // ratio of 3, so 2.5 is used, while min 0 keeps 2.
        if (lastSessionNormalBannerMinEcpmBy87010 > 0 && lastSessionNormalBannerMaxEcpmBy87010 / lastSessionNormalBannerMinEcpmBy87010 >= 2d) {
            segMentLevel = 2.5d;
        }
        // Stored in the base-class field, so later revenues handled by AEMaxBaseManager.adRevenue
        // update this corridor for the default ad unit.
        aeCorridor = new AECorridor.Builder(1)
                .unitId(getDefaultAdUnit(config))
                .highRate(segMentLevel)
                .build();
        // 清理
        SegmentByLastSessionHelper.saveLastSessionNormalBannerMinEcpmBy87010(0);
        // Both extremes are zeroed right after being read, so the next read reflects only updates
        // made after this point, such as those from adRevenue's ba87010 branch.
        SegmentByLastSessionHelper.saveLastSessionNormalBannerMaxEcpmBy87010(0);


    }

    /**
     * Lazily builds a default config when no branch set one, so callers never get null.
     */
    public AEBannerConfig getBannerAEConfig() {
        if (bannerAEConfig == null) {
            bannerAEConfig = new AEBannerConfig.Builder().build();
        }
        return bannerAEConfig;
    }

    /**
     * Attribution data is ignored for banners.
     */
    @Override
    public void onAppAttribution(Map<String, Object> conversionData) {
    }

    @Override
    public void setPriceCorridors(String unitId, double floor, double ceiling) {
        // Banner floors and ceilings go to the MAX adapter singleton, keyed by unit id.
        KatAdALMaxAdapter.getInstance().setDeBannerPriceCorridors(unitId, floor, ceiling);
    }
}
