/*
 * Settings passed to init, built with the nested Builder. HsAdSetting keeps the Builder itself
 * rather than copying its fields. Every getter reads the builder live, so calling a setter on the
 * same builder after build() changes what the built settings return.
 */
package com.hs.adx.api;

import android.app.Activity;

import com.hs.adx.common.IStats;

import java.lang.ref.WeakReference;

public class HsAdSetting {
    private Builder builder;

    private HsAdSetting(Builder builder) {
        this.builder = builder;
    }

    public String getSSUserId() {
        return builder.ssUserId;
    }

    public String getHsAppId() {
        return builder.hsAppId;
    }

    public String getAdWayNum() {
        return builder.adWayNum;
    }

    public String getExtraParam() {
        return builder.extraParam;
    }

    public IStats getStatsInjection() {
        return builder.statsInjection;
    }

    /**
     * Null if setTopActivity was never called. The referent can also be null once the Activity has
     * been garbage collected.
     */
    public WeakReference<Activity> getTopActivity() {
        return builder.activity;
    }

    public static class Builder {
        private String ssUserId;
        private String adWayNum;
        private String extraParam;
        private String hsAppId;
        private IStats statsInjection;
        private WeakReference<Activity> activity;

        public Builder setStatsInjection(IStats statsInjection) {
            this.statsInjection = statsInjection;
            return this;
        }

        public Builder setSSId(String id) {
            this.ssUserId = id;
            return this;
        }

        public Builder setAdWayNum(String adWayNum) {
            this.adWayNum = adWayNum;
            return this;
        }

        public Builder setExtraParam(String extraParam) {
            this.extraParam = extraParam;
            return this;
        }

        public Builder setHsAppId(String hsAppId) {
            this.hsAppId = hsAppId;
            return this;
        }

        /**
         * Wrapped in a WeakReference, so holding the settings does not keep the Activity from
         * being collected.
         */
        public Builder setTopActivity(Activity activity) {
            this.activity = new WeakReference<>(activity);
            return this;
        }

        /**
         * Passes this builder, not a copy, so later setter calls still show through the result.
         */
        public HsAdSetting build() {
            return new HsAdSetting(this);
        }
    }

}
