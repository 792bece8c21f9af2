/*
 * Holds immutable banner ad settings assembled through the nested Builder, which supplies defaults
 * for any option not set: auto retry disabled, sequential cache not disabled and a bidding refresh
 * time of 10. Each builder setter returns the same builder so calls chain before build() copies
 * the three values.
 */
package com.sollalio.ad.business.manager.max.config;

import java.util.List;

public final class AEBannerConfig {
    private final boolean disableAutoRetry; // 是否禁用自动重试
    private final boolean disableSequentialCache; // 同种广告代码是否禁用串行缓存
    private final int biddingBannerRefreshTime; // 竞价Banner刷新时间

    private AEBannerConfig(Builder builder) {
        disableAutoRetry = builder.disableAutoRetry;
        disableSequentialCache = builder.disableSequentialCache;
        biddingBannerRefreshTime = builder.biddingBannerRefreshTime;
    }

    // 是否禁用自动重试
    public boolean isDisableAutoRetry() {
        return disableAutoRetry;
    }

    // 是否禁用串行缓存：同种广告代码是否禁用串行缓存
    public boolean isDisableSequentialCache() {
        return disableSequentialCache;
    }

    public final static class Builder {
        private boolean disableAutoRetry = true; // 是否禁用自动重试
        private boolean disableSequentialCache = false; // 是否禁用串行缓存：同种广告代码是否禁用串行缓存
        private int biddingBannerRefreshTime = 10; // 竞价Banner刷新时间

        /**
         * Accepts the same arguments as the AEConfig builder's method but ignores both, so banner
         * configs never register segments.
         */
        public Builder addSegmentSecure(Integer secure, List<Integer> segmentList) { // 添加细分
            return this; // Banner不处理细分
        }

        public Builder disableAutoRetry(boolean disableAutoRetry) {
            this.disableAutoRetry = disableAutoRetry;
            return this;
        }

        public Builder disableSequentialCache(boolean disableSequentialCache) {
            this.disableSequentialCache = disableSequentialCache;
            return this;
        }

        public Builder biddingBannerRefreshTime(int time) {
            this.biddingBannerRefreshTime = time;
            return this;
        }

        /**
         * Copies the builder's current fields, so later changes to the builder do not affect a
         * config already built.
         */
        public AEBannerConfig build() {
            return new AEBannerConfig(this);
        }
    }

    @Override
    public String toString() {
        // Boolean values are quoted in the output while the refresh time is not.
        return "AEBannerConfig{" +
                "disableAutoRetry='" + disableAutoRetry + '\'' +
                ", disableSequentialCache='" + disableSequentialCache + '\'' +
                ", biddingBannerRefreshTime=" + biddingBannerRefreshTime +
                '}';
    }
}
