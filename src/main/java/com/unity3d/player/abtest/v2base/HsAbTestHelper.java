/*
 * Fans experiment configuration out to the A/B helper singletons. dispatcherAbTestObj asks each
 * helper in a fixed order to fetch its config through getConfigFromDatatester: the TalneTix ad
 * helpers, voice mute, Perf1th3, then both ANR device helpers. initHsAbTester only queues
 * initLocalData on the ThreadPoolUtils executor, so it returns before that work runs.
 */
package com.unity3d.player.abtest.v2base;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenletra.sdk.hsabtest.TalneTix01InterruptBannerAutoJumpHelper;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.unity3d.player.abtest.talnetix.TalneTix02MibeFenForBannerHelper;
import com.unity3d.player.abtest.talnetix.TalneTix03MibeFenForInterAndRewardHelper;
import com.unity3d.player.abtest.talnetix.TalneTixAdVoiceMute01Helper;
import com.unity3d.player.abtest.anrdevice.AnrDeviceAHelper;
import com.unity3d.player.abtest.anrdevice.AnrDeviceBHelper;
import com.unity3d.player.performance.ab.Perf1th3Helper;

import org.json.JSONObject;

public class HsAbTestHelper {

    public static void initHsAbTester(Context context, long syncCountDownSeconds) {
        // initLocalData runs on a pool thread, not on the caller's thread.
        ThreadPoolUtils.getInstance().executor(HsAbTestHelper::initLocalData);
    }

    /**
     * 分发逻辑
     */
    public static void dispatcherAbTestObj(@Nullable JSONObject result) {
        //处理AdQ 对应的方案基数分配
        TalneTix01InterruptBannerAutoJumpHelper.getInstance().getConfigFromDatatester();
        TalneTix02MibeFenForBannerHelper.getInstance().getConfigFromDatatester();
        TalneTix03MibeFenForInterAndRewardHelper.getInstance().getConfigFromDatatester();
        // ad voice mute helper
        TalneTixAdVoiceMute01Helper.getInstance().getConfigFromDatatester();
        //分发 性能 对应的方案基数分配
        Perf1th3Helper.getInstance().getConfigFromDatatester();
        //分发ANR 对应的方案基数分配
        AnrDeviceAHelper.getInstance().getConfigFromDatatester();
        // ANR A is dispatched before ANR B; their initData bodies call separate AnrDeviceManager
        // setters, ForA and ForB.
        AnrDeviceBHelper.getInstance().getConfigFromDatatester();
    }

    private static void initLocalData() {
    }
}
