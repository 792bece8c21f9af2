/*
 * Package-private base for fullscreen configs, holding the ad unit, reload count,
 * auto-load-on-close flag, no-fill judge type and disable-auto-retry flag. Subclasses write the
 * protected fields directly; until they do, Java defaults apply, so noFillJudgeType starts at 0,
 * which matches none of the three constants.
 */
package com.sollalio.ad.almax.abeach.sdk.fullscreen;

import androidx.annotation.NonNull;

class AESdkBaseConfig {
    /**
     * 1.软放开 2.最初状态 3.无填充判断取消
     */
    public static final int TYPE_SOFT_NO_FILL_JUDGE = 1;
    public static final int TYPE_ORIGINAL_NO_FILL_JUDGE = 2;
    public static final int TYPE_CANCEL_NO_FILL_JUDGE = 3;

    protected String adUnit;
    protected int reloadCount;
    protected boolean isAutoLoadOnClose;
    protected int noFillJudgeType;
    protected boolean isDisableAutoRetry;

    public AESdkBaseConfig() {
    }

    public int reloadCount() {
        return reloadCount;
    }

    public boolean isAutoLoadOnClose() {
        return isAutoLoadOnClose;
    }

    public int getNoFillJudgeType() {
        return noFillJudgeType;
    }

    public boolean isDisableAutoRetry() {
        return isDisableAutoRetry;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the reload count, the auto-load flag and the judge type; the ad unit and the
        // retry flag are left out.
        return "AESdkBaseConfig{" +
                "reloadCount='" + reloadCount + '\'' +
                ", isAutoLoadOnClose='" + isAutoLoadOnClose + '\'' +
                ", noFillJudgeType=" + noFillJudgeType +
                ", (noFillJudgeType含义: 1放宽，2最初，3取消)}";
    }
}
