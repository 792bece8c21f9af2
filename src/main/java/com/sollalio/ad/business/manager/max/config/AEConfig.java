/*
 * Carries per-ad-type settings for interstitial and reward ads, such as auto retry, sequential
 * cache, SDK-init loading and network support, built either from setters or from a remote JSON
 * object. Both build paths also publish an outer insert or reward config to AbEachHelper as a side
 * effect, chosen by the ad type given to the Builder; other ad types only get the AEConfig. The
 * JSON path also registers ad segments with FiAdManager and reports which non-default settings
 * arrived through ConfigMonitor. Business listeners are attached after construction and are the
 * only mutable state of a built config.
 */
package com.sollalio.ad.business.manager.max.config;

import com.sollalio.ad.almax.abeach.AbEachHelper;
import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.almax.abeach.outer.AEOuterInsertConfig;
import com.sollalio.ad.almax.abeach.outer.AEOuterRewardConfig;
import com.sollalio.ad.almax.abeach.template.base.IAEBusinessListener;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AEConfig {
    private final boolean disableAutoRetry; // 是否禁用自动重试
    private final boolean disableSequentialCache; // 同广告位是否禁用串行缓存
    private final boolean isSdkInitLoad; // 是否SDK初始化加载
    private final boolean isSupportPangle; // 是否支持Pangle
    private final boolean isSupportAdx; // 是否支持Adx
    private final String disableAutoRetryAdUnitIds; // 根据广告位ID判断是否允许自动重试
    private final String disableB2bAdUnitIds; // 根据广告位ID判断是否允许串行缓存
    private final int isFirst; // 是否是今日第一次启动
    /**
     * Not set by the builder; stays null until addBusinessListener is first called.
     */
    private List<IAEBusinessListener> listBusinessListener; // AE业务监听器

    private AEConfig(Builder builder) {
        disableAutoRetry = builder.disableAutoRetry;
        disableSequentialCache = builder.disableSequentialCache;
        isSdkInitLoad = builder.isSdkInitLoad;
        isSupportPangle = builder.isSupportPangle;
        isSupportAdx = builder.isSupportAdx;
        disableAutoRetryAdUnitIds = builder.disableAutoRetryAdUnitIds;
        disableB2bAdUnitIds = builder.disableB2bAdUnitIds;
        isFirst = builder.isFirst;
    }

    // 是否禁用自动重试
    public boolean isDisableAutoRetry() {
        return disableAutoRetry;
    }

    // 是否禁用串行缓存：同种广告代码是否禁用串行缓存
    public boolean isDisableSequentialCache() {
        return disableSequentialCache;
    }

    // 是否是SDK初始化加载
    public boolean isSdkInitLoad() {
        return isSdkInitLoad;
    }

    public boolean isSupportPangle() {
        return isSupportPangle;
    }

    public boolean isSupportAdx() {
        return isSupportAdx;
    }

    // 根据广告位ID判断是否允许自动重试
    public String disableAutoRetryAdUnitIds() {
        return disableAutoRetryAdUnitIds;
    }

    // 根据广告位ID判断禁用串行缓存
    public String disableB2bAdUnitIds() {
        return disableB2bAdUnitIds;
    }

    // 是否是今日第一次启动
    public int isFirst() {
        return isFirst;
    }

    /**
     * Returns the live list, or null if no listener was ever added.
     */
    public List<IAEBusinessListener> getListBusinessListener() {
        return listBusinessListener;
    }

    /**
     * Creates the list lazily with capacity 4; duplicates and null listeners are appended as
     * given.
     */
    public void addBusinessListener(IAEBusinessListener iaeBusinessListener) {
        if (listBusinessListener == null) {
            listBusinessListener = new ArrayList<>(4);
        }
        listBusinessListener.add(iaeBusinessListener);
    }

    /**
     * These defaults apply to build(); the string "n" is the value that buildFromJson and the
     * monitors treat as unset.
     */
    public final static class Builder {
        private boolean disableAutoRetry = true; // 是否禁用自动重试
        private boolean disableSequentialCache = true; // 是否禁用串行缓存：同种广告代码是否禁用串行缓存
        private boolean isSdkInitLoad = true; // 是否SDK初始化加载
        private boolean isSupportPangle = false; // 是否支持Pangle
        private boolean isSupportAdx = false; // 是否支持Adx
        private String disableAutoRetryAdUnitIds = "n"; // 根据广告位ID判断是否允许自动重试
        private String disableB2bAdUnitIds = "n"; // 根据广告位ID判断是否允许串行缓存
        private int isFirst; // 是否是今日第一次启动
        private boolean isAddSegmentSuccess; // 是否成功添加细分
        /**
         * Selects which outer config, if any, build() and buildFromJson publish.
         */
        private WAdConfig.AdType adType;

        public Builder(WAdConfig.AdType adType) {
            this.adType = adType;
        }

        public Builder disableAutoRetry(boolean disableAutoRetry) {
            this.disableAutoRetry = disableAutoRetry;
            return this;
        }

        public Builder disableSequentialCache(boolean disableSequentialCache) {
            this.disableSequentialCache = disableSequentialCache;
            return this;
        }

        public Builder isSdkInitLoad(boolean isSdkInitLoad) {
            this.isSdkInitLoad = isSdkInitLoad;
            return this;
        }

        public Builder isSupportPangle(boolean isSupportPangle) {
            this.isSupportPangle = isSupportPangle;
            return this;
        }

        public Builder isSupportAdx(boolean isSupportAdx) {
            this.isSupportAdx = isSupportAdx;
            return this;
        }

        public Builder disableB2bAdUnitIds(String disableB2bAdUnitIds) {
            this.disableB2bAdUnitIds = disableB2bAdUnitIds;
            return this;
        }

        public Builder disableAutoRetryAdUnitIds(String disableAutoRetryAdUnitIds) {
            this.disableAutoRetryAdUnitIds = disableAutoRetryAdUnitIds;
            return this;
        }

        public Builder isFirst(int isFirst) {
            this.isFirst = isFirst;
            return this;
        }

        /**
         * Registers the segment with FiAdManager at once rather than at build time, and does not
         * set isAddSegmentSuccess.
         */
        public Builder addSegmentSecure(Integer segmentId, List<Integer> segmentList) {
            FiAdManager.addSegmentSecure(segmentId, segmentList);
            return this;
        }

        public AEConfig build() {
            // Only interAd and rewardAd publish an outer config; any other type just returns the
            // AEConfig.
            if (adType == WAdConfig.AdType.interAd) {
                AEOuterInsertConfig aeOuterInsertConfig = new AEOuterInsertConfig(isSupportPangle, isSupportAdx, isSdkInitLoad);
                AbEachHelper.setInsertAEOuterConfig(aeOuterInsertConfig);
            } else if (adType == WAdConfig.AdType.rewardAd) {
                AEOuterRewardConfig aeOuterRewardConfig = new AEOuterRewardConfig(isSupportPangle, isSupportAdx, isSdkInitLoad);
                AbEachHelper.setRewardAEOuterConfig(aeOuterRewardConfig);
            }
            return new AEConfig(this);
        }

        /**
         * Reads settings from jsonObject, overwriting this builder's own fields, then copies them
         * into a fresh Builder that also receives today's first-launch flag.
         */
        public AEConfig buildFromJson(JSONObject jsonObject, JSONObject jsonObjectNoSegment) {
            isSdkInitLoad = jsonObject.optBoolean("is_sdk_init_load", isSdkInitLoad); // 是否是SDK初始化加载
            // A missing key yields true here, unlike the builder default of false; isSupportAdx is
            // never read from JSON and keeps this builder's value.
            isSupportPangle = jsonObject.optBoolean("is_support_pangle", true); // 是否支持Pangle
            disableAutoRetryAdUnitIds = jsonObject.optString("disable_auto_retry_ad_unit_ids", "n");
            // Auto retry stays disabled only when no ID list is given and the flag was already
            // true: "n" with true gives true, while "123" gives false whatever the flag was.
            disableAutoRetry = "n".equals(disableAutoRetryAdUnitIds) && disableAutoRetry;
            disableB2bAdUnitIds = jsonObject.optString("disable_b2b_ad_unit_ids", "n");
            // Same rule as auto retry, applied to the sequential cache flag and the b2b ID list.
            disableSequentialCache = "n".equals(disableB2bAdUnitIds) && disableSequentialCache;
            // isFirst becomes 1 when VSPUtils reports the first launch today, otherwise 0.
            Builder builder = new Builder(adType)
                    .isSupportPangle(isSupportPangle)
                    .isSupportAdx(isSupportAdx)
                    .isSdkInitLoad(isSdkInitLoad)
                    .disableAutoRetry(disableAutoRetry)
                    .isFirst(VSPUtils.getInstance().isFirstToday() ? 1 : 0)
                    .disableSequentialCache(disableSequentialCache)
                    .disableAutoRetryAdUnitIds(disableAutoRetryAdUnitIds)
                    .disableB2bAdUnitIds(disableB2bAdUnitIds);

            // 添加细分
            addSegmentByString(jsonObject.optString("segments"));

            // Publishes the outer config from the values read above, then reports the non-default
            // settings for the same ad type.
            if (adType == WAdConfig.AdType.interAd) {
                AEOuterInsertConfig aeOuterInsertConfig = new AEOuterInsertConfig(isSupportPangle, isSupportAdx, isSdkInitLoad);
                AbEachHelper.setInsertAEOuterConfig(aeOuterInsertConfig);
                monitorInsertConfig(isAddSegmentSuccess, disableAutoRetryAdUnitIds, disableB2bAdUnitIds, isSdkInitLoad);
            } else if (adType == WAdConfig.AdType.rewardAd) {
                AEOuterRewardConfig aeOuterRewardConfig = new AEOuterRewardConfig(isSupportPangle, isSupportAdx, isSdkInitLoad);
                AbEachHelper.setRewardAEOuterConfig(aeOuterRewardConfig);
                monitorRewardConfig(isAddSegmentSuccess, disableAutoRetryAdUnitIds, disableB2bAdUnitIds, isSdkInitLoad);
            }

            // The constructor reads only the fresh builder's fields, so isAddSegmentSuccess on
            // this builder matters only for the monitor calls above.
            return new AEConfig(builder);
        }

        // 为广告请求添加细分
        private void addSegmentByString(String secure) { // 细分  格式（1:2  或者 1:2,5:3）
            // Trace for "1:2,5:3": the groups "1:2" and "5:3" register segment 1 with [2] and
            // segment 5 with [3], setting isAddSegmentSuccess. A group without ':' is skipped, and
            // with more than one ':' only the first two numbers are used.
            try {
                if (StringUtils.isNotEmpty(secure)) {
                    secure = secure.trim();
                    if (secure.contains(",")) {
                        String[] groups = secure.split(",");
                        for (String group : groups) {
                            if (group.contains(":")) {
                                String[] item = group.split(":");
                                FiAdManager.addSegmentSecure(Integer.parseInt(item[0]), List.of(Integer.parseInt(item[1])));
                                // The flag is never reset, so once true it stays true for later
                                // calls on this builder.
                                isAddSegmentSuccess = true;
                            }
                        }
                    } else {
                        if (secure.contains(":")) {
                            String[] item = secure.split(":");
                            FiAdManager.addSegmentSecure(Integer.parseInt(item[0]), List.of(Integer.parseInt(item[1])));
                            isAddSegmentSuccess = true;
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }

        /**
         * Reports one code for each condition that holds: segments added, an auto retry ID list
         * other than "n", a b2b ID list other than "n", and SDK-init loading; several codes can be
         * sent in one call.
         */
        private void monitorInsertConfig(boolean isAddSegmentSuccess, String disableAutoRetryAdUnitIds, String disableB2bAdUnitIds, boolean isSdkInitLoad) {
            if (isAddSegmentSuccess) {
                ConfigMonitor.monitorInsert("ba"); // 插屏添加细分监控
            }
            if (!"n".equals(disableAutoRetryAdUnitIds)) {
                ConfigMonitor.monitorInsert("bb"); // 插屏自动重试监控
            }
            if (!"n".equals(disableB2bAdUnitIds)) {
                ConfigMonitor.monitorInsert("bc"); // 插屏b2b监控
            }
            if (isSdkInitLoad) {
                ConfigMonitor.monitorInsert("bd"); // 插屏SDK初始化加载监控
            }
        }

        /**
         * Uses the same conditions and codes as monitorInsertConfig, sent through the reward
         * channel.
         */
        private void monitorRewardConfig(boolean isAddSegmentSuccess, String disableAutoRetryAdUnitIds, String disableB2bAdUnitIds, boolean isSdkInitLoad) {
            if (isAddSegmentSuccess) {
                ConfigMonitor.monitorReward("ba"); // 激励视频添加细分监控
            }
            if (!"n".equals(disableAutoRetryAdUnitIds)) {
                ConfigMonitor.monitorReward("bb"); // 激励视频自动重试监控
            }
            if (!"n".equals(disableB2bAdUnitIds)) {
                ConfigMonitor.monitorReward("bc"); // 激励视频b2b监控
            }
            if (isSdkInitLoad) {
                ConfigMonitor.monitorReward("bd"); // 激励视频SDK初始化加载监控
            }
        }
    }

    @Override
    public String toString() {
        // The two ad unit ID strings and isFirst are left out of the text.
        return "AEConfig{" +
                "disableAutoRetry='" + disableAutoRetry + '\'' +
                ", disableSequentialCache='" + disableSequentialCache + '\'' +
                ", isSdkInitLoad=" + isSdkInitLoad +
                ", isSupportPangle='" + isSupportPangle + '\'' +
                ", isSupportAdx='" + isSupportAdx + '\'' +
                '}';
    }
}
