/*
 * Describes how an ad is reloaded through a type, a count, a delay and an action, optionally with
 * logic that carries a per-retry delay list and a replacement configuration. replaceReloadConfig
 * copies the replacement values over the current fields, so the getters return replaced values
 * only after it has run with true. The retry helpers map a 1-based retry number onto the delay
 * list and use -1 to signal that no further retry applies.
 */
package com.sollalio.ad.almax.abeach.sdk.fullscreen.base;

import androidx.annotation.NonNull;

import com.sollalio.common.utils.StringUtils;

import java.util.List;

public class AEReload {

    private final static String TAG = "AEReload";

    public final static int TYPE_RELOAD_DEFAULT = 1;

    public final static int TYPE_RELOAD_FIXED_TIME = 2; // 按照自定义的时间间隔广告进行加载

    public final static int TYPE_RELOAD_NOT_RELOAD = 3; // 不能进行广告加载

    public final static int TYPE_RELOAD_COUNT_DEFAULT = 3; // 加载失败，按次数进行加载，默认 3 次

    public final static int TYPE_RELOAD_VARIABLE_TIME = 4; // 按照自定义可变的时间间隔广告进行加载

    private int reloadType;
    private int reloadCount;
    private long reloadTime;
    private String reloadAction;
    private AEReloadLogic reloadLogic;

    /**
     * Leaves reloadTime at 0 and reloadAction and reloadLogic null; the four-argument form leaves
     * only reloadLogic null.
     */
    public AEReload(int reloadType, int reloadCount) {
        this.reloadType = reloadType;
        this.reloadCount = reloadCount;
    }

    public AEReload(int reloadType, int reloadCount, long reloadTime, String reloadAction) {
        this.reloadType = reloadType;
        this.reloadCount = reloadCount;
        this.reloadTime = reloadTime;
        this.reloadAction = reloadAction;
    }

    public AEReload(int reloadType, int reloadCount, long reloadTime, String reloadAction, AEReloadLogic aeReloadLogic) {
        this.reloadType = reloadType;
        this.reloadCount = reloadCount;
        this.reloadTime = reloadTime;
        this.reloadAction = reloadAction;
        this.reloadLogic = aeReloadLogic;
    }

    public int getReloadType() {
        return reloadType;
    }

    public int getReloadCount() {
        return reloadCount;
    }

    public long getReloadTime() {
        return reloadTime;
    }

    public String getReloadAction() {
        return reloadAction;
    }

    public AEReloadLogic getReloadLogic() {
        return reloadLogic;
    }

    /**
     * Returns -1 when there is no logic; with logic but no setRpReloadType call it returns 0.
     */
    public int getReplaceReloadType() {
        AEReloadLogic aeReloadLogic = this.getReloadLogic();
        if (aeReloadLogic != null) {
            return aeReloadLogic.getRpReloadType();
        }
        return -1;
    }

    /**
     * Does nothing unless isReq is true, and nothing when there is no logic or no replacement
     * value.
     */
    public void replaceReloadConfig(boolean isReq) {
        if (!isReq) return;
        AEReloadLogic aeReloadLogic = this.getReloadLogic();
        if (aeReloadLogic != null) {
            // The private fields of RpReloadValue are read directly, which is allowed because the
            // class is nested inside this one.
            AEReloadLogic.RpReloadValue rpReloadValue = aeReloadLogic.getRpReloadValue();
            if (rpReloadValue != null) {
                // The action is replaced only when StringUtils reports it as not empty.
                if (StringUtils.isNotEmpty(rpReloadValue.reloadAction)) {
                    this.reloadAction = rpReloadValue.reloadAction;
                }
                // Each numeric field is replaced only when it is non-negative, so -1 keeps the
                // current value, but an RpReloadValue whose numbers were never set holds 0 and so
                // overwrites time, count and type with 0. For example, with reloadCount 3, a
                // replacement reloadCount of -1 keeps 3, while 0 sets it to 0.
                if (rpReloadValue.reloadTime >= 0) {
                    this.reloadTime = rpReloadValue.reloadTime;
                }
                if (rpReloadValue.reloadCount >= 0) {
                    this.reloadCount = rpReloadValue.reloadCount;
                }
                if (rpReloadValue.reloadType >= 0) {
                    this.reloadType = rpReloadValue.reloadType;
                }
            }
        }
    }

    /**
     * Optional extra reload rules: a list of delays indexed by retry number, plus the replacement
     * values and replacement type that AEReload reads.
     */
    public static class AEReloadLogic {
        private List<Integer> retryIntervals;
        private RpReloadValue rpReloadValue;
        private int rpReloadType;

        /**
         * This form leaves retryIntervals null, and with no setter for the list, getRetryInterval
         * always returns -1.
         */
        public AEReloadLogic() {
        }

        public AEReloadLogic(List<Integer> retryIntervals) {
            // The caller's list is stored by reference, so later changes to that list change the
            // delays used.
            this.retryIntervals = retryIntervals;
        }

        /**
         * 获取重试间隔列表
         */
        public List<Integer> getRetryIntervals() {
            return retryIntervals;
        }

        /**
         * 判断是否存在有效的重试间隔配置
         */
        public boolean hasValidRetryIntervals() {
            return this.retryIntervals != null && !this.retryIntervals.isEmpty();
        }


        /**
         * 根据重试次数获取对应的延迟时间（毫秒）
         * retryCount 从 1 开始（第1次重试、第2次重试...）
         */
        public int getRetryInterval(int retryCount) {
            try {
                if (!hasValidRetryIntervals()) {
                    return -1;
                }
                // retryCount 从 1 开始，列表索引从 0 开始
                int index = retryCount - 1;
                // 确保索引在有效范围内
                if (index >= 0 && index < retryIntervals.size()) {
                    return retryIntervals.get(index);
                }
            } catch (Exception ignored) {

            }
            // 如果超出范围，返回 -1 表示不再重试
            return -1;
        }


        /**
         * 获取延迟时间（毫秒）
         */
        public long getRetryIntervalMillis(int retryCount) {
            int intervalMs = getRetryInterval(retryCount);
            // Any negative value becomes -1, whether it is the -1 from an out-of-range retry or a
            // negative entry in the list.
            if (intervalMs < 0) {
                return -1; // 不再重试
            }
            // A non-negative delay widens to long unchanged.
            return intervalMs;
        }

        public RpReloadValue getRpReloadValue() {
            return rpReloadValue;
        }

        public void setRpReloadValue(RpReloadValue rpReloadValue) {
            this.rpReloadValue = rpReloadValue;
        }

        public int getRpReloadType() {
            return rpReloadType;
        }

        public void setRpReloadType(int rpReloadType) {
            this.rpReloadType = rpReloadType;
        }

        /**
         * Replacement settings, whose numeric fields default to 0 and whose reloadAction defaults
         * to null until set.
         */
        public static class RpReloadValue {
            private int reloadType;
            private int reloadCount;
            private long reloadTime;
            private String reloadAction;

            public String getReloadAction() {
                return reloadAction;
            }

            public void setReloadAction(String reloadAction) {
                this.reloadAction = reloadAction;
            }

            public int getReloadCount() {
                return reloadCount;
            }

            public void setReloadCount(int reloadCount) {
                this.reloadCount = reloadCount;
            }

            public long getReloadTime() {
                return reloadTime;
            }

            public void setReloadTime(long reloadTime) {
                this.reloadTime = reloadTime;
            }

            public int getReloadType() {
                return reloadType;
            }

            public void setReloadType(int reloadType) {
                this.reloadType = reloadType;
            }

            @NonNull
            @Override
            public String toString() {
                return "RpReloadValue{" +
                        "reloadType=" + reloadType +
                        ", reloadCount=" + reloadCount +
                        ", reloadTime=" + reloadTime +
                        ", reloadAction='" + reloadAction + '\'' +
                        '}';
            }
        }
    }

    /**
     * Replacement type values; rpReloadType is stored without being checked against them.
     */
    public static final int TYPE_RELOAD_REPLACE_NOT_SESSION_FIRST = 1; //如果当前 session 非第一次替换采用当前 aereload，第一次替换采用预聚合 aereload

    public static final int TYPE_RELOAD_REPLACE_INNER_SESSION_AFTER_SHOW = 2; //整个 session 采用第一次替换的 aereload，播放出一次后采用预聚合的 aereload

    /**
     * An action value; nothing here compares reloadAction against it.
     */
    public static final String ACTION_NEW_LOAD_RESET = "new_load_reset";
}
