/*
 * Starts two interstitial loads at once. The first is load, whose listener records or resets the
 * stored ecpm and filters configured error messages. The second is loadone, which chains to
 * loadtwo on either outcome. The caller's listener can be notified by both chains and is also
 * handed to loadtwo. The ignore type and reset flag come from the AELoader's load logic JSON in
 * the constructor.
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

public class InsertLoaderBy2001 extends BaseInsertLoader {
    private final String TAG = InsertLoaderBy2001.class.getSimpleName();
    private final byte ignoreErrorMsgType;
    private boolean isFailedResetLoad2Ecpm;

    public InsertLoaderBy2001(AELoader aeLoader) {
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
     * Only the exact values ignore_loading_or_65s and ignore_loading select an ignore type. A
     * missing key, which optString returns as an empty string, or any other value gives
     * TYPE_DEFAULT.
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
                // The ecpm is saved before the caller's success callback runs.
                setAdUnit2InterLoadEcpm(wAdConfig);
                if (null != interstitialAdLoadListener) {
                    interstitialAdLoadListener.onInterstitialLoadSuccess(wAdConfig);
                }
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                // Ignored messages return early, so neither the ecpm reset nor the caller's fail
                // callback happens.
                if (shouldIgnoreError(errorMsg)) {
                    return;
                }
                // The reset comes before the caller is notified of the failure.
                resetUnit2EcpmIfNeeded();
                if (null != interstitialAdLoadListener) {
                    interstitialAdLoadListener.onInterstitialLoadFail(adUnitId, errorMsg);
                }
            }
        });
        // Started right after load, without waiting for its callback. This chain reports to the
        // same caller listener, so that listener can receive callbacks from both loads.
        FiAdManager.interstitial.loadone(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
                // loadtwo follows loadone whether it succeeds or fails, and receives the caller's
                // listener directly.
                FiAdManager.interstitial.loadtwo(activity, interstitialAdLoadListener);
                if (null != interstitialAdLoadListener) {
                    interstitialAdLoadListener.onInterstitialLoadSuccess(wAdConfig);
                }
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                // This chain does not filter error messages or reset the ecpm; every failure is
                // passed on to the caller.
                FiAdManager.interstitial.loadtwo(activity, interstitialAdLoadListener);
                if (null != interstitialAdLoadListener) {
                    interstitialAdLoadListener.onInterstitialLoadFail(adUnitId, errorMsg);
                }
            }
        });
    }

    @Override
    public void showInsert(Activity activity, String sceneID, RepInterstitialAdShowListener interstitialAdShowListener) {
        FiAdManager.interstitial.showWithSceneIDall(sceneID, activity, interstitialAdShowListener);
    }

    /**
     * 存本次加载数据的ecpm
     */
    private void setAdUnit2InterLoadEcpm(WAdConfig wAdConfig) {
        // Example: an adRevenue of 0.002 is stored as an ecpm of 2. A null config or revenue of
        // zero or less keeps the previous value.
        if (wAdConfig != null && wAdConfig.adRevenue > 0) {
            VSPUtils.getInstance().setInterLoadEcpm(wAdConfig.adRevenue * 1000);
        }
    }

    /**
     * 重置本次加载数据的ecpm
     */
    private void resetUnit2EcpmIfNeeded() {
        // True only when is_failed_reset_load2_ecpm was set in the load logic JSON; otherwise the
        // stored ecpm survives failures.
        if (isFailedResetLoad2Ecpm) {
            VSPUtils.getInstance().setInterLoadEcpm(0);
        }
    }

    /**
     * Returns true only when the configured type matches and BusinessHelper recognises the
     * message. With TYPE_DEFAULT nothing is ignored.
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
}
