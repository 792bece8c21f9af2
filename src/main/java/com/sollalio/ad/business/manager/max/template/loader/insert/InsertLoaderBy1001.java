/*
 * Loads interstitials by calling FiAdManager.interstitial.load with its own listener. When that
 * load ends, it starts loadtwo and then loadone with the caller's listener. On success it stores
 * the ad's ecpm in VSPUtils before notifying the caller. On failure it may drop configured error
 * messages or zero the stored ecpm. Showing delegates to showWithSceneIDall.
 */
package com.sollalio.ad.business.manager.max.template.loader.insert;

import android.app.Activity;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.BusinessHelper;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.loader.base.BaseInsertLoader;
import com.sollalio.ad.business.manager.max.loader.base.LoaderConstants;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

public class InsertLoaderBy1001 extends BaseInsertLoader {
    private final byte ignoreErrorMsgType;

    private boolean isFailedResetLoad2Ecpm;

    public InsertLoaderBy1001(AELoader aeLoader) {
        // Parsed before the try block; a null JSON yields TYPE_DEFAULT.
        this.ignoreErrorMsgType = getIgnoreErrorMsgType(aeLoader.getLoadLogicJson());
        // An exception while reading the flag is swallowed and leaves isFailedResetLoad2Ecpm
        // false.
        try {
            JSONObject jsonObject = aeLoader.getLoadLogicJson();
            if (jsonObject != null) {
                isFailedResetLoad2Ecpm = jsonObject.optBoolean("is_failed_reset_load2_ecpm");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps serial_load_error to a constant: ignore_loading_or_65s and ignore_loading each get
     * their own type. A missing key, an empty string or any other value gives TYPE_DEFAULT.
     */
    private byte getIgnoreErrorMsgType(JSONObject loadLogicJson) {
        if (null == loadLogicJson) {
            return LoaderConstants.TYPE_DEFAULT;
        }
        String serial_load_error = loadLogicJson.optString("serial_load_error");
        if (!StringUtils.isEmpty(serial_load_error)) {
            if ("ignore_loading_or_65s".equals(serial_load_error)) {
                return LoaderConstants.TYPE_IGNORE_LOADING_OR_65S;
            } else if ("ignore_loading".equals(serial_load_error)) {
                return LoaderConstants.TYPE_IGNORE_LOADING;
            }
        }
        return LoaderConstants.TYPE_DEFAULT;
    }

    @Override
    public void loadInsert(Activity activity, final PluInterstitialAdLoadListener interstitialAdLoadListener) {
        FiAdManager.interstitial.load(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
                // Stores revenue times 1000 as the ecpm, so an adRevenue of 0.002 becomes 2. A
                // null config or non-positive revenue leaves the previous value.
                if (wAdConfig != null && wAdConfig.adRevenue > 0) {
                    VSPUtils.getInstance().setInterLoadEcpm(wAdConfig.adRevenue * 1000);
                }
                // The follow-up loads start before the caller is told of this success, and each is
                // given the caller's listener directly.
                FiAdManager.interstitial.loadtwo(activity, interstitialAdLoadListener);
                FiAdManager.interstitial.loadone(activity, interstitialAdLoadListener);
                if (null != interstitialAdLoadListener) {
                    interstitialAdLoadListener.onInterstitialLoadSuccess(wAdConfig);
                }
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                // An ignored message returns at once: no ecpm reset and no follow-up loads.
                if (ignoreErrorMsgType == LoaderConstants.TYPE_IGNORE_LOADING && BusinessHelper.isLoadingErrorMsg(errorMsg)) {
                    return;
                }
                if (ignoreErrorMsgType == LoaderConstants.TYPE_IGNORE_LOADING_OR_65S && BusinessHelper.isLoadingOr65sErrorMsg(errorMsg)) {
                    return;
                }
                if (isFailedResetLoad2Ecpm) {
                    VSPUtils.getInstance().setInterLoadEcpm(0);
                }
                // On failure the caller's listener is not called here; it is only handed to these
                // two loads.
                FiAdManager.interstitial.loadtwo(activity, interstitialAdLoadListener);
                FiAdManager.interstitial.loadone(activity, interstitialAdLoadListener);
            }
        });
    }

    @Override
    public void showInsert(Activity activity, String sceneID, RepInterstitialAdShowListener interstitialAdShowListener) {
        FiAdManager.interstitial.showWithSceneIDall(sceneID, activity, interstitialAdShowListener);
    }
}
