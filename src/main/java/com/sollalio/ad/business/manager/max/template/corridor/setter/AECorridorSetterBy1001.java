/*
 * Derives interstitial and rewarded floor prices from the eCPM of the last shown ad, and falls
 * back to the latest load eCPM when no show is recorded. Revenue callbacks store adRevenue times
 * 1000 as the last-shown eCPM and, when the clear option is on, set a per-session shown flag in
 * the key-value store. When server config arrives, a flag that is still false zeroes the stored
 * show eCPM, and the flag is reset three seconds later. The corridor methods then write the floor
 * price, factor and original eCPM into the one shared corridor set.
 */
package com.sollalio.ad.business.manager.max.template.corridor.setter;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.template.corridor.seter.AECorridorSetterBase;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraMultiScopeHelper;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * --------------AE-Corridor使用说明-----------------
 * 1.上次展示到当前要加载的走廊的地板价，原始ECPM使用上次展示的ECPM;
 * 2.地板价 = 上次展示的ECPM (或 上次加载的ECPM) * 地板价系数（读取服务端配置或算法配置）
 */
public class AECorridorSetterBy1001 extends AECorridorSetterBase {

    private static final String INSERT_LAST_SESSION_IS_SHOW = "insert_last_session_is_show";//插屏上个Session广告是否展示 Key
    private static final String REWARD_LAST_SESSION_IS_SHOW = "reward_last_session_is_show";//激励上个Session广告是否展示 Key
    private boolean isLastSessionNotShowClear;//上个Session未展示广告时，是否清除走廊上次展示的广告ECPM
    private boolean isShowedUseLoadEcpm;//走廊上次展示的广告ECPM，是否用上次加载的ECPM来替换

    public AECorridorSetterBy1001(AECorridorSet aeCorridorSet) {
        super(aeCorridorSet);
        // Both options default to false when the logic JSON is missing or lacks the key, and the
        // setter then prices only from the last show.
        JSONObject csLogicJson = aeCorridorSet.getCsLogicJson();
        if (csLogicJson != null) {
            isLastSessionNotShowClear = csLogicJson.optBoolean("is_last_session_not_show_clear", false);
            isShowedUseLoadEcpm = csLogicJson.optBoolean("is_showed_use_load_ecpm", false);
        }
    }

    @Override
    public void onInsertConfigFromServer(int isFirstToday) {
        super.onInsertConfigFromServer(isFirstToday);
        // The shown flag matters only with the clear option on. A previous session with no
        // interstitial revenue leaves the flag false, so the stored last-show eCPM is zeroed and
        // insertCorridorSet falls back to the load eCPM.
        if (isLastSessionNotShowClear) {
            if (!VSPUtils.getInstance().getMMKV().getBoolean(INSERT_LAST_SESSION_IS_SHOW + VSPUtils.getInstance().getAdwaynum(), false)) {
                setInterLastShowEcpm(0.0D);
            }
            // The flag is reset even if it was true, so the new session counts as shown only after
            // its own revenue callback. A revenue that arrives within the 3-second delay is
            // overwritten by this reset.
            delayResetLastSessionIsShow(INSERT_LAST_SESSION_IS_SHOW);
        }
    }

    private void delayResetLastSessionIsShow(String insertLastSessionIsShow) {
        // Keys carry the getAdwaynum suffix, so each value of it has its own flag.
        ThreadPoolUtils.getInstance().schedule(() ->
                VSPUtils.getInstance().getMMKV().putBoolean(insertLastSessionIsShow + VSPUtils.getInstance().getAdwaynum(), false)
                , 3, TimeUnit.SECONDS);
    }

    @Override
    public void onRewardConfigFromServer(int isFirstToday) {
        super.onRewardConfigFromServer(isFirstToday);
        if (isLastSessionNotShowClear) {
            if (!VSPUtils.getInstance().getMMKV().getBoolean(REWARD_LAST_SESSION_IS_SHOW + VSPUtils.getInstance().getAdwaynum(), false)) {
                setRewardLastShowEcpm(0.0D);
            }
            delayResetLastSessionIsShow(REWARD_LAST_SESSION_IS_SHOW);
        }
    }

    /**
     * 当插屏广告收益时间回调
     */
    @Override
    public void onInsertEveryAdRevenue(WAdConfig wAdConfig) {
        if (wAdConfig != null) {
            // Revenue for one impression times 1000 gives eCPM, so 0.0025 becomes 2.5.
            setInterLastShowEcpm(wAdConfig.adRevenue * 1000D);
        }
        if (isLastSessionNotShowClear) {
            VSPUtils.getInstance().getMMKV().putBoolean(INSERT_LAST_SESSION_IS_SHOW + VSPUtils.getInstance().getAdwaynum(), true);
        }
    }

    /**
     * 当激励收益时间回调
     */
    @Override
    public void onRewardEveryAdRevenue(WAdConfig wAdConfig) {
        if (wAdConfig != null) {
            setRewardLastShowEcpm(wAdConfig.adRevenue * 1000D);
        }
        if (isLastSessionNotShowClear) {
            VSPUtils.getInstance().getMMKV().putBoolean(REWARD_LAST_SESSION_IS_SHOW + VSPUtils.getInstance().getAdwaynum(), true);
        }
    }

    /**
     * 计算插屏走廊
     */
    @Override
    public AECorridorSet insertCorridorSet() {
        double originalECPM = getInterLastShowEcpm();//根据上次插屏展示计算走廊原始ECPM
        // Zero or negative means there is no usable show eCPM, either never set or cleared in
        // onInsertConfigFromServer. This branch takes the first floor factor source, and the other
        // branch takes the second.
        if (originalECPM <= 0.0D) {
            originalECPM = VSPUtils.getInstance().getInterLoadEcpm();//假如上次插屏未展示，则以最新的加载顺序的Ecpm作为本次原始ECPM
            // The algorithm factor is used only when isFromAlgorithm is set and the factor is not
            // negative; otherwise the server factor is read with 2.0 as the fallback.
            double floorFactor = isFromAlgorithm && algorithmFactor >= 0 ? algorithmFactor : getFloorFactor(ExtraMultiScopeHelper.getFloorFactor(adUnitId, 2.0D));//走廊使用默认ECPM与地板价系数
            return getAeCorridorSet(originalECPM, floorFactor);//当前时刻原始ECPM与地板价系数生成新的走廊
        } else {
            if (isShowedUseLoadEcpm) {
                originalECPM = VSPUtils.getInstance().getInterLoadEcpm();//走廊上次展示的原始ECPM，是否用上次加载的ECPM来替换(默认false)
            }
            double floorFactor2 = isFromAlgorithm && algorithmFactor >= 0 ? algorithmFactor : getFloorFactor2(ExtraMultiScopeHelper.getFloorFactor2(adUnitId, 2.0D));//走廊使用上次展示ECPM与地板价系数
            return getAeCorridorSet(originalECPM, floorFactor2);//当前时刻原始ECPM与地板价系数生成新的走廊
        }
    }

    /**
     * 计算激励走廊
     */
    @Override
    public AECorridorSet rewardCorridorSet() {
        double originalECPM = getRewardLastShowEcpm();//根据上次激励展示计算走廊原始ECPM
        // Mirrors insertCorridorSet, using the rewarded show and load eCPM values.
        if (originalECPM <= 0.0D) {
            originalECPM = VSPUtils.getInstance().getRewardLoadEcpm();//假如上次激励未展示，则以最新的加载顺序的Ecpm作为本次原始ECPM
            double floorFactor = isFromAlgorithm && algorithmFactor >= 0 ? algorithmFactor : getFloorFactor(ExtraMultiScopeHelper.getFloorFactor(adUnitId, 2.0D));//走廊使用默认ECPM与地板价系数
            return getAeCorridorSet(originalECPM, floorFactor);//当前时刻原始ECPM与地板价系数生成新的走廊
        } else {
            if (isShowedUseLoadEcpm) {
                originalECPM = VSPUtils.getInstance().getRewardLoadEcpm();//走廊上次展示的原始ECPM，是否用上次加载的ECPM来替换(默认false)
            }
            double floorFactor2 = isFromAlgorithm && algorithmFactor >= 0 ? algorithmFactor : getFloorFactor2(ExtraMultiScopeHelper.getFloorFactor2(adUnitId, 2.0D));//走廊使用上次展示ECPM与地板价系数
            return getAeCorridorSet(originalECPM, floorFactor2);//当前时刻原始ECPM与地板价系数生成新的走廊
        }
    }

    /**
     * 依赖原始ECPM和现行地板价系数，计算走廊配置
     *
     * @param originalECPM 原始ECPM
     * @param floorFactor  地板价系数
     */
    private AECorridorSet getAeCorridorSet(double originalECPM, double floorFactor) {
        // Example: original eCPM 2.5 with factor 1.2 gives a floor of 3.0. A zero in either value
        // gives a floor of 0. A negative value with no zero leaves floorPrice as the previous call
        // on this shared set left it.
        if (originalECPM > 0 && floorFactor > 0) {
            aeCorridorSet.floorPrice = originalECPM * floorFactor;
        } else if (originalECPM == 0 || floorFactor == 0) {
            aeCorridorSet.floorPrice = 0D;
        }
        // The factor and original eCPM are recorded even when floorPrice was not changed.
        aeCorridorSet.floorPriceFactor = floorFactor;
        aeCorridorSet.originalEcpm = originalECPM;
        return aeCorridorSet;
    }

}
