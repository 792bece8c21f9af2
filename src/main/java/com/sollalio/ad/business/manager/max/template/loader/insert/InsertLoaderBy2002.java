/*
 * Loads interstitials through load and, however that ends, then starts loadone and loadtwo with
 * the caller's listener. On success it first saves the ecpm. On failure the follow-up loads start
 * even for ignored error messages. Only failures that are not ignored reset the ecpm and reach the
 * caller.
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
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

public class InsertLoaderBy2002 extends BaseInsertLoader {
    private final String TAG = InsertLoaderBy2002.class.getSimpleName();
    private final byte ignoreErrorMsgType;
    private boolean isFailedResetLoad2Ecpm;

    public InsertLoaderBy2002(AELoader aeLoader) {
        // Parsed outside the try block; a null JSON yields TYPE_DEFAULT.
        this.ignoreErrorMsgType = getIgnoreErrorMsgType(aeLoader.getLoadLogicJson());
        // Any exception while reading the flag is swallowed, leaving isFailedResetLoad2Ecpm false.
        try {
            JSONObject jsonObject = aeLoader.getLoadLogicJson();
            if (jsonObject != null) {
                isFailedResetLoad2Ecpm = jsonObject.optBoolean("is_failed_reset_load2_ecpm");
                if (AptLog.debug) {
                }
            }
        } catch (Exception e) {
            if (AptLog.debug) {
            }
        }
    }

    /**
     * Only ignore_loading_or_65s and ignore_loading select an ignore type. A missing key, an empty
     * string or any other value gives TYPE_DEFAULT.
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
    public void loadInsert(final Activity activity, final PluInterstitialAdLoadListener interstitialAdLoadListener) {
        FiAdManager.interstitial.load(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
                // The ecpm is saved before the follow-up loads start and before the caller is
                // notified.
                setAdUnit2InterLoadEcpm(wAdConfig);
                // loadone is started before loadtwo, and both get the caller's listener directly.
                FiAdManager.interstitial.loadone(activity, interstitialAdLoadListener);
                FiAdManager.interstitial.loadtwo(activity, interstitialAdLoadListener);
                if (null != interstitialAdLoadListener) {
                    interstitialAdLoadListener.onInterstitialLoadSuccess(wAdConfig);
                }
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                // These run before the ignore check, so even an ignored error still starts both
                // follow-up loads.
                FiAdManager.interstitial.loadone(activity, interstitialAdLoadListener);
                FiAdManager.interstitial.loadtwo(activity, interstitialAdLoadListener);
                if (shouldIgnoreError(errorMsg)) {
                    return;
                }
                // Reached only for errors that are not ignored; the reset happens before the
                // caller is notified.
                resetUnit2EcpmIfNeeded();
                if (null != interstitialAdLoadListener) {
                    interstitialAdLoadListener.onInterstitialLoadFail(adUnitId, errorMsg);
                }
            }
        });
    }

    /**
     * 存本次加载数据的ecpm
     */
    private void setAdUnit2InterLoadEcpm(WAdConfig wAdConfig) {
        // Example: an adRevenue of 0.002 is stored as an ecpm of 2. A null config or non-positive
        // revenue keeps the previous value.
        if (wAdConfig != null && wAdConfig.adRevenue > 0) {
            VSPUtils.getInstance().setInterLoadEcpm(wAdConfig.adRevenue * 1000);
        }
    }

    /**
     * 重置本次加载数据的ecpm
     */
    private void resetUnit2EcpmIfNeeded() {
        // Only active when is_failed_reset_load2_ecpm was true in the load logic JSON.
        if (isFailedResetLoad2Ecpm) {
            VSPUtils.getInstance().setInterLoadEcpm(0);
        }
    }

    /**
     * Returns true only when the configured type matches and BusinessHelper recognises the
     * message; TYPE_DEFAULT ignores nothing.
     */
    private boolean shouldIgnoreError(String msg) {
        if (ignoreErrorMsgType == LoaderConstants.TYPE_IGNORE_LOADING && BusinessHelper.isLoadingErrorMsg(msg)) {
            return true;
        }
        if (ignoreErrorMsgType == LoaderConstants.TYPE_IGNORE_LOADING_OR_65S && BusinessHelper.isLoadingOr65sErrorMsg(msg)) {
            return true;
        }
        return false;
    }

    @Override
    public void showInsert(Activity activity, String sceneID, RepInterstitialAdShowListener interstitialAdShowListener) {
        FiAdManager.interstitial.showWithSceneIDall(sceneID, activity, interstitialAdShowListener);
    }

}
