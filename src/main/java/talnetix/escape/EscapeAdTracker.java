/*
 * Measures how long an ad stays on screen with two repeating tasks started by startTracking: a
 * step task that adds 1000 per tick and cancels itself after MAX_STEPS ticks, and a main task that
 * adds 5000 per tick. Both ticks go through saveShowState, which writes the running total, the
 * click count and the ad's metadata into an MMKV store; only five-second ticks pass the total to
 * the registered listeners. Most get methods read values back from MMKV rather than from the
 * fields. finishTracking cancels both tasks, clears the stored keys and sets stopped, after which
 * any remaining tick writes nothing.
 */
package talnetix.escape;

import talnetix.util.TaskExecutor;

import com.fenletra.sdk.common.sdk.AdQVSPUtils;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.intervention.adtime.AdTimeManager;
import com.fenletra.sdk.intervention.interrupttime.OnCallback5sListener;
import com.fenletra.sdk.intervention.interrupttime.OnCloseAdClickAndTimeoutListener;
import com.fenletra.sdk.intervention.interrupttime.OnCloseAdTimeoutListener;
import com.fenletra.sdk.utils.L;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EscapeAdTracker {
    /**
     * Step ticks allowed before onStepTick cancels stepTask, checked against stepCount after each
     * increment.
     */
    public final int MAX_STEPS = 4;

    /**
     * Keys under which saveShowState persists one ad's show state; clearAllKeys removes all
     * eighteen.
     */
    public final String KEY_ESCAPE_TOTAL_TIME = "mmkv_key_user_escape_total_time";
    public final String KEY_ESCAPE_AD_NETWORK = "mmkv_key_user_escape_ad_network";
    public final String KEY_ESCAPE_AD_TYPE = "mmkv_key_user_escape_ad_type";
    public final String KEY_ESCAPE_AD_REVENUE = "mmkv_key_user_escape_ad_revenue";
    public final String KEY_ESCAPE_AD_CLICKS = "mmkv_key_user_escape_ad_clicks";
    public final String KEY_ESCAPE_AD_ID = "mmkv_key_user_escape_ad_id";
    public final String KEY_ESCAPE_AD_SERIES_ID = "mmkv_key_user_escape_s_ad_series_id";
    public final String KEY_ESCAPE_AD_REAL_TOTAL_TIME = "mmkv_key_user_escape_ad_real_total_time";
    public final String KEY_ESCAPE_AD_DIFF_TOTAL_TIME = "mmkv_key_user_escape_ad_diff_total_time";
    public final String KEY_ESCAPE_AD_CREATE_TIME = "mmkv_key_user_escape_ad_create_time";
    public final String KEY_ESCAPE_AD_GO_BACKGROUND_COUNT = "mmkv_key_user_escape_ad_go_background_count";
    public final String KEY_ESCAPE_AD_EXTRA_PLATFORM = "mmkv_key_user_escape_ad_extra_platform";

    public final String KEY_ESCAPE_AD_UNIT_ID = "mmkv_key_user_escape_ad_unit_id";
    public final String KEY_ESCAPE_AD_CREATE_ID = "mmkv_key_user_escape_ad_create_id";
    public final String KEY_ESCAPE_AD_CREATE_REVIEW_ID = "mmkv_key_user_escape_ad_create_review_id";
    public final String KEY_ESCAPE_AD_SCENE_ID = "mmkv_key_user_escape_ad_scene_id";
    public final String KEY_ESCAPE_AD_OTHER_MSG = "mmkv_key_user_escape_ad_other_msg";
    public final String KEY_ESCAPE_AD_ADX_DSP_NAME = "mmkv_key_user_escape_ad_adx_dsp_name";

    /**
     * Kept so resetTracking can cancel both tasks; stepTask is also cancelled from inside its own
     * tick.
     */
    public ScheduledFuture mainTask;
    public ScheduledFuture stepTask;

    public OnCallback5sListener callback5sListener;
    public OnCloseAdTimeoutListener adTimeoutListener;
    public OnCloseAdClickAndTimeoutListener adClickAndTimeoutListener;
    public MMKV mmkvStore;

    /**
     * Running show time in milliseconds, written by both tasks' ticks and set back to 0 by
     * resetTracking.
     */
    public volatile int adShowTotalTime = 0;
    /**
     * In-memory click count; it reaches the store only on the next tick that has a non-null
     * config.
     */
    public volatile int clickCount = 0;
    /**
     * Once true, saveShowState returns at once, so ticks still queued after finishTracking write
     * nothing; resetTracking sets it back to false.
     */
    public volatile boolean stopped = false;
    public volatile int stepCount = 0;
    /**
     * sceneId and otherMsg are written on every tick with a config but are not cleared by
     * resetTracking, so they carry over into the next tracking run.
     */
    public String sceneId = "";
    public String otherMsg = "";

    public EscapeAdTracker() {
        // The store used for writes is fetched once here; the get methods fetch the MMKV from
        // AdQVSPUtils on each call.
        mmkvStore = AdQVSPUtils.getInstance().getMMKV();
    }

    public void setAdClickAndTimeoutListener(OnCloseAdClickAndTimeoutListener adClickAndTimeoutListener) {
        this.adClickAndTimeoutListener = adClickAndTimeoutListener;
    }

    public final void onStepTick(AdqWAdConfig wadConfig) {

        // Step ticks persist state but never call the listeners.
        saveShowState(wadConfig, false, false);

        stepCount++;
        // cancel(false) lets this running tick finish; no step ticks follow the fourth.
        if (stepCount >= MAX_STEPS) {
            stepTask.cancel(false);
        }

        if (L.isEnable) {
            L.d("startEscapeAdShow: 步进=1000");
        }
    }

    public void startTracking(AdqWAdConfig wadConfig) {
        // Cancels any earlier tasks and clears the stored keys on this thread before new ticks can
        // write, so a previous ad's values do not mix in; it also nulls callback5sListener, so
        // setCallback5sListener must be called after startTracking.
        resetTracking(false);
        try {
            if (L.isEnable) {
                L.d("startEscapeAdShow: 开始统计");
            }
            // The main task gets 5_000 ms for both its delay and period arguments, the step task
            // below 1_000 ms.
            mainTask = TaskExecutor.getInstance().scheduleRepeating(() -> {

                onFiveSecondTick(wadConfig);

            }, 5_000L, 5_000L, TimeUnit.MILLISECONDS);

            // Scheduled in its own try, so a failure here still leaves the main task running.
            try {
                stepTask = TaskExecutor.getInstance().scheduleRepeating(() -> {

                    onStepTick(wadConfig);

                }, 1_000L, 1_000L, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                L.d("startEscapeAdShow: 开始统计——中断线程");
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the clicks stored at the last tick, which can lag behind getClickCount until the
     * next tick.
     */
    public int getAdClicks() {
        return AdQVSPUtils.getInstance().getMMKV().getInt(KEY_ESCAPE_AD_CLICKS, 0);
    }

    public String getAdCreateId() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_CREATE_ID, "");
    }

    public String getAdReviewId() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_CREATE_REVIEW_ID, "");
    }

    public long getAdCreateTime() {
        return AdQVSPUtils.getInstance().getMMKV().getLong(KEY_ESCAPE_AD_CREATE_TIME, 0L);
    }

    public long getAdDiffTotalTime() {
        return AdQVSPUtils.getInstance().getMMKV().getLong(KEY_ESCAPE_AD_DIFF_TOTAL_TIME, 0L);
    }

    public String getAdExtraPlatform() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_EXTRA_PLATFORM, "");
    }

    public int getAdGoBackgroundCount() {
        return AdQVSPUtils.getInstance().getMMKV().getInt(KEY_ESCAPE_AD_GO_BACKGROUND_COUNT, 0);
    }

    public String getAdId() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_ID, "");
    }

    public String getAdNetworkName() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_NETWORK, "");
    }

    public String getAdOtherMsg() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_OTHER_MSG, "");
    }

    public long getAdRealTotalTime() {
        return AdQVSPUtils.getInstance().getMMKV().getLong(KEY_ESCAPE_AD_REAL_TOTAL_TIME, 0L);
    }

    public String getAdRevenue() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_REVENUE, "");
    }

    public String getAdSceneId() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_SCENE_ID, "");
    }

    /**
     * Defaults to -1 instead of 0, so a missing record, as after clearAllKeys, can be told apart
     * from a stored zero.
     */
    public long getTotalTime() {
        return AdQVSPUtils.getInstance().getMMKV().getLong(KEY_ESCAPE_TOTAL_TIME, -1L);
    }

    public String getAdType() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_TYPE, "");
    }

    public String getAdUnitId() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_UNIT_ID, "");
    }

    public String getAdSeriesId() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_SERIES_ID, "");
    }

    /**
     * Removes every key this class writes, one call per key.
     */
    public final void clearAllKeys() {
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_TOTAL_TIME);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_NETWORK);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_TYPE);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_REVENUE);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_CLICKS);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_ID);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_SERIES_ID);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_REAL_TOTAL_TIME);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_DIFF_TOTAL_TIME);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_GO_BACKGROUND_COUNT);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_EXTRA_PLATFORM);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_UNIT_ID);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_CREATE_ID);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_CREATE_REVIEW_ID);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_SCENE_ID);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_OTHER_MSG);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_ADX_DSP_NAME);
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey(KEY_ESCAPE_AD_CREATE_TIME);
    }


    public void incrementClickCount() {
        clickCount += 1;
    }

    public void finishTracking() {
        // Here the keys are cleared asynchronously on TaskExecutor; stopped is set right after the
        // reset so late ticks skip writing.
        resetTracking(true);
        stopped = true;
    }


    public void setAdTimeoutListener(OnCloseAdTimeoutListener adTimeoutListener) {
        this.adTimeoutListener = adTimeoutListener;
    }

    public void setCallback5sListener(OnCallback5sListener callback5sListener) {
        this.callback5sListener = callback5sListener;
    }

    public final void onFiveSecondTick(AdqWAdConfig wadConfig) {

        // Five-second ticks both persist state and call the listeners.
        saveShowState(wadConfig, true, true);

        if (L.isEnable) {
            L.d("startEscapeAdShow: 步进=5000");
        }

    }

    public final void saveShowState(AdqWAdConfig wadConfig, boolean callListener, boolean isFiveSecond) {
        if (stopped) {
            return;
        }
        // When the step ticks come first the total runs 1000, 2000, 3000, 4000; the first
        // five-second tick finds 4000 below 5000, drops it to 0 and sets 5000, and later ones give
        // 10000, 15000. A step tick that finds 5000 or more restarts at 1000, so step time never
        // stacks on five-second time.
        if (isFiveSecond) {
            if (adShowTotalTime < 5_000) {
                adShowTotalTime = 0;
            }
            adShowTotalTime += 5_000;
        } else {
            if (adShowTotalTime >= 5_000) {
                adShowTotalTime = 0;
            }
            adShowTotalTime += 1_000;
        }

        // The total is stored even when wadConfig is null; the metadata keys below are written
        // only with a config.
        mmkvStore.putLong(KEY_ESCAPE_TOTAL_TIME, adShowTotalTime);

        if (wadConfig != null) {
            mmkvStore.putString(KEY_ESCAPE_AD_NETWORK, wadConfig.networkName);
            // adType is stored by its enum name and adRevenue as its string form.
            mmkvStore.putString(KEY_ESCAPE_AD_TYPE, wadConfig.adType.name());
            mmkvStore.putString(KEY_ESCAPE_AD_REVENUE, String.valueOf(wadConfig.adRevenue));
            mmkvStore.putInt(KEY_ESCAPE_AD_CLICKS, clickCount);
            mmkvStore.putString(KEY_ESCAPE_AD_ID, AdQVSPUtils.getInstance().getsAdId());
            mmkvStore.putString(KEY_ESCAPE_AD_SERIES_ID, AdQVSPUtils.getInstance().getsAdSeriesId());
            mmkvStore.putLong(KEY_ESCAPE_AD_REAL_TOTAL_TIME, AdTimeManager.getInstance().getAdRealShowDuration());
            mmkvStore.putLong(KEY_ESCAPE_AD_DIFF_TOTAL_TIME, AdTimeManager.getInstance().getDiffTime());
            mmkvStore.putInt(KEY_ESCAPE_AD_GO_BACKGROUND_COUNT, AdTimeManager.getInstance().getGoBackgroundCount());
            mmkvStore.putString(KEY_ESCAPE_AD_EXTRA_PLATFORM, AdTimeManager.getInstance().getSAdExtraPlatform());
            mmkvStore.putString(KEY_ESCAPE_AD_UNIT_ID, wadConfig.adUnitId);
            mmkvStore.putString(KEY_ESCAPE_AD_CREATE_ID, wadConfig.adCreateId);
            mmkvStore.putString(KEY_ESCAPE_AD_CREATE_REVIEW_ID, wadConfig.adCreateReviewId);
            mmkvStore.putString(KEY_ESCAPE_AD_SCENE_ID, sceneId);
            mmkvStore.putString(KEY_ESCAPE_AD_OTHER_MSG, otherMsg);
            mmkvStore.putString(KEY_ESCAPE_AD_ADX_DSP_NAME, wadConfig.adxDspName);
            mmkvStore.putLong(KEY_ESCAPE_AD_CREATE_TIME, AdTimeManager.getInstance().getCreateTime());
        }

        // Each listener has its own try, so an exception from one is logged and the others are
        // still called.
        if (callListener) {

            if (adClickAndTimeoutListener != null) {
                try {
                    adClickAndTimeoutListener.onCurrentAdShowTime(adShowTotalTime);
                } catch (Exception e) {
                    L.e("startEscapeAdShow: onCloseAdClickAndTimeoutListener->" + e.getMessage());
                }
            }

            if (adTimeoutListener != null) {
                try {
                    adTimeoutListener.onCurrentAdShowTime(adShowTotalTime);
                } catch (Exception e) {
                    L.e("startEscapeAdShow: onCloseAdTimeoutListener->" + e.getMessage());
                }
            }

            if (callback5sListener != null) {
                try {
                    callback5sListener.onEvent(adShowTotalTime);
                } catch (Exception e) {
                    L.e("startEscapeAdShow: onCallback5sListener->" + e.getMessage());
                }
            }
        }

        L.d("startEscapeAdShow adShowTotalTime=" + adShowTotalTime);
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getAdxDspName() {
        return AdQVSPUtils.getInstance().getMMKV().getString(KEY_ESCAPE_AD_ADX_DSP_NAME, "");
    }

    public final void cancelMainTask() {
        if (mainTask != null) {
            // cancel(true) may interrupt a five-second tick that is running, while stepTask is
            // cancelled with false.
            mainTask.cancel(true);
        }
    }


    public void setOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
    }


    /**
     * resetKeys true clears the store on TaskExecutor without waiting, false clears it on the
     * caller's thread. Either way the counters go to 0, stopped to false and callback5sListener to
     * null, while the other two listeners stay set.
     */
    public final void resetTracking(boolean resetKeys) {
        try {

            cancelMainTask();
            if (stepTask != null) {
                stepTask.cancel(false);
            }

            if (resetKeys) {
                TaskExecutor.getInstance().execute(() -> {
                    clearAllKeys();
                });
            } else {
                clearAllKeys();
            }

            adShowTotalTime = 0;
            clickCount = 0;
            stepCount = 0;
            stopped = false;
            callback5sListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
