/*
 * Reward config built either through the public no-arg constructor followed by initDataByJson, or
 * through the Builder, which sets only the four base fields. A Builder instance leaves the ad
 * unit, reload, corridor and algorithm objects null and onCloseAutoLoadType at 1. The Builder
 * defaults the judge type to 1, while JSON parsing defaults it to 3.
 */
package com.sollalio.ad.almax.abeach.sdk.fullscreen;

public final class AESdkRewardConfig extends AESdkConfig {
    /**
     * Separate from the insert flag. It becomes true once any reward Builder gets
     * isDisableAutoRetry(true), and no code here resets it.
     */
    public static boolean adUnitDisableAutoRetry;

    /**
     * isAutoLoadOnClose is copied as given and does not follow onCloseAutoLoadType, which stays at
     * its default.
     */
    private AESdkRewardConfig(Builder builder) {
        reloadCount = builder.reloadCount;
        isAutoLoadOnClose = builder.isAutoLoadOnClose;
        noFillJudgeType = builder.noFillJudgeType;
        isDisableAutoRetry = builder.isDisableAutoRetry;
    }

    public AESdkRewardConfig() {
    }

    public static final class Builder {
        private int reloadCount;
        private boolean isAutoLoadOnClose;
        private int noFillJudgeType = TYPE_SOFT_NO_FILL_JUDGE;
        private boolean isDisableAutoRetry;

        public Builder reloadCount(int reloadCount) {
            this.reloadCount = reloadCount;
            return this;
        }

        public Builder isAutoLoadOnClose(boolean isAutoLoadOnClose) {
            this.isAutoLoadOnClose = isAutoLoadOnClose;
            return this;
        }

        @Deprecated
        public Builder noFillJudgeType(int noFillJudgeType) {
            this.noFillJudgeType = noFillJudgeType;
            return this;
        }

        public Builder isDisableAutoRetry(boolean isDisableAutoRetry) {
            this.isDisableAutoRetry = isDisableAutoRetry;
            // Passing false clears only this builder's value; the static flag keeps any earlier
            // true.
            if (isDisableAutoRetry) {
                adUnitDisableAutoRetry = true;
            }
            return this;
        }

        public AESdkRewardConfig build() {
            return new AESdkRewardConfig(this);
        }
    }
}
