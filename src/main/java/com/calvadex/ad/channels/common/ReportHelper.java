/*
 * Builds JSON event payloads for ad SDK init, ad loading and caught exceptions, and hands them to
 * report listeners registered in AdChannelManager's maps. The four-argument report sends an event
 * to both the channel report map and the direct-ad report map under the channel's adn key. The
 * five-argument form reaches only the direct-ad map, and the three-argument form only its
 * "default" entry. Each method catches its own exceptions, so reporting failures never reach the
 * caller, and a missing listener simply drops the event.
 */
package com.calvadex.ad.channels.common;

import android.os.SystemClock;

import com.sollalio.datareport.core.api.GlDataManager;
import com.calvadex.ad.channels.AEDirectAdConfigModel;
import com.calvadex.ad.channels.AdChannelManager;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.IChannelReport;
import com.calvadex.ad.channels.base.IDirectAdReport;

import org.json.JSONObject;

public class ReportHelper {

    public static final String TAG = "report";

    /**
     * Goes to the "default" listener with a fixed catch code. A null ex throws inside the try, and
     * the event is then dropped.
     */
    public static void reportException(String stage, Throwable ex) {
        try {
            JSONObject params = new JSONObject();
            params.put("s_stage", stage);
            params.put("s_catch_msg", ex.toString());
            params.put("s_catch_code", "direct_ad_7001");
            report(true, "s_app_listener_catch", params);
        } catch (Throwable e) {

        }
    }

    public static void reportException(AdChannelType channelType, String stage, Throwable ex) {
        try {
            JSONObject params = new JSONObject();
            params.put("s_stage", stage);
            params.put("s_catch_msg", ex.toString());
            // The code is the channel type's string form followed by "_7001".
            params.put("s_catch_code", channelType + "_7001");
            report(true, "s_app_listener_catch", channelType, params);
        } catch (Throwable e) {

        }
    }

    public static void report(boolean isError, String eventNameKey, JSONObject params) {
        try {
            String key = "default";
            // Looks up the fixed "default" key in the direct-ad report map, and sends nothing when
            // no listener is registered there.
            IChannelReport iChannelReport = AdChannelManager.getInstance().getDirectAdReportMaps().get(key);
            if (iChannelReport != null) {
                iChannelReport.eventTracking(isError, eventNameKey, params);
            }
        } catch (Exception e) {
        }
    }

    public static void report(boolean isError, String eventNameKey, AdChannelType channelType, JSONObject params) {
        try {
            String key = channelType.adn;
            IChannelReport iChannelReport = AdChannelManager.getInstance().getChannelReportMaps().get(key);
            if (iChannelReport != null) {
                iChannelReport.eventTracking(isError, eventNameKey, params);
            }
        } catch (Exception e) {
        }

        // This separate try lets the direct-ad listener still get the event if the channel
        // listener failed. The extra object argument is null here.
        try {
            String key = channelType.adn;
            IDirectAdReport iDirectAdReport = AdChannelManager.getInstance().getDirectAdReportMaps().get(key);
            if (iDirectAdReport != null) {
                iDirectAdReport.eventTracking(channelType, isError, eventNameKey, params, null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the four-argument form, this skips the channel report map and forwards object, such
     * as the ChannelAdConfig from requestChannelAdLoadEndAction, to the direct-ad listener.
     */
    public static void report(boolean isError, String eventNameKey, AdChannelType channelType, JSONObject params, Object object) {
        try {
            String key = channelType.adn;
            IDirectAdReport iDirectAdReport = AdChannelManager.getInstance().getDirectAdReportMaps().get(key);
            if (iDirectAdReport != null) {
                iDirectAdReport.eventTracking(channelType, isError, eventNameKey, params, object);
            }
        } catch (Exception e) {

        }
    }

    public static void requestChannelAdLoadActionTrack(AdChannelType channelType, AdFormatType requestAdFormat, String adUnit) {
        try {
            JSONObject params = new JSONObject();
            params.put("ad_unit_id", adUnit);
            // Any format other than rewardAd, including null, reports the insert event.
            String event = "ad_load_start_insert";
            if (requestAdFormat == AdFormatType.rewardAd) {
                event = "ad_load_start_reward";
            } else if (requestAdFormat == AdFormatType.interstitialAd) {
                event = "ad_load_start_insert";
            }
            report(false, event, channelType, params);
        } catch (Exception e) {

        }
    }

    public static void requestChannelAdLoadEndAction(AdChannelType channelType, String adUnit, JSONObject errorParams, ChannelAdConfig channelAdConfig) {
        try {
            // The caller's own errorParams object gets ad_unit_id added, so the caller sees that
            // change too.
            JSONObject params = errorParams;
            if (params == null) {
                params = new JSONObject();
            }
            params.put("ad_unit_id", adUnit);
            report(false, "ad_load_end", channelType, params, channelAdConfig);
        } catch (Exception e) {

        }
    }

    public static void reportDirectAdInitStart(AdChannelType channelType) {
        try {
            JSONObject params = new JSONObject();
            // Milliseconds since boot from SystemClock, not wall-clock time.
            params.put("startTime", SystemClock.elapsedRealtime());
            report(false, "s_init_sdk", channelType, params);
        } catch (Exception e) {

        }
    }

    /**
     * initTime and initSuccess are reported as given. Ad unit fields are added only when the
     * matching support flags and channel type hold, so other channels report just the time and
     * success.
     */
    public static void reportDirectAdInitEnd(AdChannelType channelType, boolean initSuccess, long initTime) {
        try {
            JSONObject params = new JSONObject();
            params.put("s_init_times", initTime);
            params.put("isInited", initSuccess);
            if (AEDirectAdConfigModel.isSupportDirectAdInsert()) {
                if (AEDirectAdConfigModel.isSupportBigoInsert() && channelType == AdChannelType.BIGO) {
                    params.put("s_moudle_adunit_insert", BigoConfigHelper.getInstance().getBigoInsertAdUnits());
                }
                // A later put replaces an earlier one under the same key. For PANGLE with both
                // single and multiple insert enabled, the multiple list is what gets reported.
                if (AEDirectAdConfigModel.isSupportPangleInsert() && channelType == AdChannelType.PANGLE) {
                    params.put("s_moudle_adunit_insert", PangleConfigHelper.getInstance().getPangleInterAdunit());
                }
                if (AEDirectAdConfigModel.isSupportPangleInterMultiple() && channelType == AdChannelType.PANGLE) {
                    params.put("s_moudle_adunit_insert", PangleConfigHelper.getInstance().getPangleInterAdUnitMultiple());
                }
            }
            if (AEDirectAdConfigModel.isSupportDirectAdReward()) {
                if (AEDirectAdConfigModel.isSupportBigoReward() && channelType == AdChannelType.BIGO) {
                    params.put("s_moudle_adunit_reward", BigoConfigHelper.getInstance().getBigoRewardAdUnits());
                }
                if (AEDirectAdConfigModel.isSupportPangleReward() && channelType == AdChannelType.PANGLE) {
                    params.put("s_moudle_adunit_reward", PangleConfigHelper.getInstance().getPangleRewardAdunit());
                }
                if (AEDirectAdConfigModel.isSupportPangleRewardMultiple() && channelType == AdChannelType.PANGLE) {
                    params.put("s_moudle_adunit_reward", PangleConfigHelper.getInstance().getPangleRewardAdUnitMultiple());
                }
            }
            // A failure here is ignored, so the init event is still reported.
            try {
                GlDataManager.putCommonProperties(params);
            } catch (Exception e) {
            }
            report(false, "s_moudle_ad_init", channelType, params);
        } catch (Exception e) {

        }
    }


}
