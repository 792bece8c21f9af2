/*
 * A/B test helper for the key "OPTA3". initData stores the assigned layer in VSPUtils storage and
 * reports a hit. localData later reads that stored layer back to set the hit flag and the way
 * number. A MMKV flag read in the constructor gates both the upload and localData, and
 * isNeedUpload limits the upload to once per process.
 */
package com.unity3d.player.performance.ab;

import android.text.TextUtils;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.hsabtest.v2base.HsAbtestBaseABHelper;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.performance.CheckConfigHelper;

import org.json.JSONObject;

public class Perf1th3Helper extends HsAbtestBaseABHelper {
    private final boolean mIsAbTest;
    private boolean mHitTest = false;

    /**
     * Static and shared: 0 when not in the test, 1 for layers OPTA3_0032 and OPTA3_0033, 2 for
     * OPTA3_0034 and OPTA3_0035.
     */
    private static int mAdInterceptWayNum= 0;
    /**
     * Public and static, and cleared after the first upload, so later uploadHit calls do nothing.
     */
    public static boolean isNeedUpload = true;
        private Perf1th3Helper() {
        // Defaults to true when the key is absent.
        mIsAbTest = VSPUtils.getInstance().getMMKV().getBoolean("close_ad_intercept", true);
    }

    public static Perf1th3Helper getInstance() {
        return Perf1th3Helper.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final Perf1th3Helper INSTANCE = new Perf1th3Helper();

        private SingletonHolder() {
        }
    }

    @Override
    public String setAbTestKey() {
        return "OPTA3";
    }

    @Override
    public String setCurrentTypeName() {
        return "Perf1th3Helper";
    }

    @Override
    public String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    public void initData(String layer, JSONObject jsonObject) {
        try {
            // When both config values are empty, the stored layer is cleared so localData has
            // nothing to apply.
            if (TextUtils.isEmpty(CheckConfigHelper.getInstance().getOptimizeUserWayNum())
                    && TextUtils.isEmpty(CheckConfigHelper.getInstance().getRunningStatus())) {
                VSPUtils.getInstance().putString("OPTA3", "");
                return;
            }
            // The placeholder layer, the same value setPlaceholderLayer returns, is stored as
            // empty and never reported.
            if (!"OPTA3_0037".equals(layer)) {
                VSPUtils.getInstance().putString("OPTA3", layer);
                uploadHit();
            }else {
                VSPUtils.getInstance().putString("OPTA3", "");
            }
        }catch (Exception ignore){}
    }

    public void uploadHit() {
        if (mIsAbTest && isNeedUpload) {
            onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), true);
            isNeedUpload = false;
        }
    }

    @Override
    public String setPlaceholderLayer() {
        return "OPTA3_0037";
    }


    public boolean isHitTest() {
        return mHitTest;
    }

    public int getType() {
        return mAdInterceptWayNum;
    }

    public void localData() {
        if (mIsAbTest) {
            String way = VSPUtils.getInstance().getString("OPTA3", "");
            // An empty stored value leaves mHitTest and the way number at their previous values.
            if (!TextUtils.isEmpty(way)) {
                switch (way) {
                    case "OPTA3_0032":
                    case "OPTA3_0033":
                        mHitTest = true;
                        mAdInterceptWayNum = 1;
                        break;
                    case "OPTA3_0034":
                    case "OPTA3_0035":
                        mHitTest = true;
                        mAdInterceptWayNum = 2;
                        break;
                    // Any other stored layer clears the hit and resets the way number to 0.
                    default:
                        mHitTest = false;
                        mAdInterceptWayNum = 0;
                        break;
                }
            }
        }
    }

    @Override
    public boolean setEnable() {
        return false;
    }
}
