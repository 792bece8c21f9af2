/*
 * Holds ad settings and per-impression reporting values for an ad SDK. Per-format settings live in
 * the nested Banner, Mrecs, Interstitial and Reward classes, each with a private constructor and a
 * holder-class singleton. Every WAdConfig instance's banner, mrecs, interstitial and reward fields
 * point at those same objects, so a unit ID set through one config is seen through every other.
 * setAdInfo stores the impression stats and setAdqInfo copies them into a JSON payload, so
 * setAdInfo must run first or the zero and empty-string defaults are written.
 */
package com.sollalio.ad.almax.api;

import org.json.JSONException;
import org.json.JSONObject;

public class WAdConfig {

    public String platformType = "max";
    /**
     * Starts as interAd until a caller sets the format.
     */
    public AdType adType = AdType.interAd;
    //广告收益
    public double adRevenue;
    /**
     * Left null until set, so readers must handle null.
     */
    public String adUnitId = null;
    /**
     * Has no initializer, so it is null, as is adCreateReviewId.
     */
    public String adCreateId;
    public String networkName = null;
    public String networkPlacement = null;
    public String adCreateReviewId;
    public String adxDspName = null;
    public String ironsSourceAppkey="";


    /**
     * The impression metrics below start at zero or an empty string and are overwritten only by
     * setAdInfo.
     */
    public long sAdRealShowDuration = 0;
    public long sAdRealTotalTime = 0;
    public long sAdDiffTotalTime = 0;
    public int sAdClickCount = 0;
    public int sAdGoBackgroundCount = 0;
    public String sAdExtraPlatform = "";
    public String sAdId = "";

    public enum AdType {
        bannerAd,
        interAd,
        rewardAd,
        mrecsAd
    }

    /**
     * Joins two constants, so it always returns AdSDK_BASE_V1.0 whatever the instance state.
     */
    public static String getSdkVersion() {
        return "AdSDK_BASE_V" + "1.0";
    }

    //banner相关
    public Banner banner = Banner.getInstance();

    //mrecs相关
    public Mrecs mrecs = Mrecs.getInstance();

    //插屏相关
    public Interstitial interstitial = Interstitial.getInstance();

    //激励相关
    public Reward reward = Reward.getInstance();

    /**
     * unique_id comes first but is stored last, into sAdId. Every other argument goes to the field
     * of the same name, with no checks on negative durations or counts.
     */
    public void setAdInfo(String unique_id, long sAdRealShowDuration, long sAdRealTotalTime, long sAdDiffTotalTime, int sAdClickCount, int sAdGoBackgroundCount, String sAdExtraPlatform) {
        //广告展示时间
        this.sAdRealShowDuration = sAdRealShowDuration;
        //呈现总时间
        this.sAdRealTotalTime = sAdRealTotalTime;
        // Stored as given; it is not computed from the other two times.
        this.sAdDiffTotalTime = sAdDiffTotalTime;
        //点击次数
        this.sAdClickCount = sAdClickCount;
        //切换后台次数
        this.sAdGoBackgroundCount = sAdGoBackgroundCount;
        //第三方平台广告唯一值
        this.sAdExtraPlatform = sAdExtraPlatform;
        //自定义广告ID
        this.sAdId = unique_id;
    }

    /**
     * 将当前广告信息统一写入上报数据
     *
     * @param uploadData 上报数据，为 null 时不处理
     */
    public void setAdqInfo(JSONObject uploadData) {
        // With a null payload nothing is written and no exception is raised.
        if (uploadData != null) {
            try {
                //呈现时间
                uploadData.put("s_ad_duration", this.sAdRealShowDuration);
                // The same duration goes under two keys, s_ad_duration and
                // s_ad_real_show_duration.
                uploadData.put("s_ad_real_show_duration", this.sAdRealShowDuration);
                //呈现总时间
                uploadData.put("s_ad_real_total_time", this.sAdRealTotalTime);
                //呈现diff时间
                uploadData.put("s_ad_diff_total_time", this.sAdDiffTotalTime);
                //点击次数
                uploadData.put("s_ad_click_count", this.sAdClickCount);
                // The click count is likewise written twice, here under s_ad_click.
                uploadData.put("s_ad_click", this.sAdClickCount);
                //切换后台次数
                uploadData.put("s_ad_go_background_count", this.sAdGoBackgroundCount);
                //第三方平台唯一值
                uploadData.put("s_ad_extra_platform", this.sAdExtraPlatform);
                //自定义广告ID
                uploadData.put("s_ad_id", this.sAdId);
            } catch (JSONException e) {
                // A JSONException stops the remaining puts, but keys already added stay in
                // uploadData, so the payload can be partial.
                e.printStackTrace();
            }
        }
    }

    /**
     * The admob and ironSource unit IDs default to an empty string, while the nested Max IDs
     * default to null, so empty and null checks differ per network.
     */
    public static class Interstitial {
        private Interstitial() {
        }

        //admob ad Unit id
        public String admobUnitId = "";
        //iron source
        public String ironSourceUnitId = "";
        //max
        public Max max = Max.getInstance();

        public static class Max {
            private Max() {
            }

            public String adUnitId = null;

            public String adUnitId2 = null;

            public boolean isInterReset = false;

            /**
             * The holder class is initialised only when getInstance first touches it, which gives
             * one Max per class loader without explicit locking, by the JVM class-initialisation
             * guarantee.
             */
            public static class SingletonHolder {
                private static Max instance = new Max();

                private SingletonHolder() {
                }
            }


            /**
             * Returns the same object on every call; Interstitial.Max and Reward.Max are separate
             * classes, so their IDs never collide.
             */
            public static Max getInstance() {
                return SingletonHolder.instance;
            }
        }

        public static class SingletonHolder {
            private static Interstitial instance = new Interstitial();

            private SingletonHolder() {
            }
        }

        public static Interstitial getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     * Mirrors Interstitial with its own singletons, and has isRewardReset in place of
     * isInterReset.
     */
    public static class Reward {
        private Reward() {
        }

        //admob ad Unit id
        public String admobUnitId = "";
        //iron source
        public String ironSourceUnitId = "";
        //max
        public Max max = Max.getInstance();

        public static class Max {
            private Max() {
            }

            public String adUnitId = null;
            public String adUnitId2 = null;
            public boolean isRewardReset = false;

            public static class SingletonHolder {
                private static Max instance = new Max();

                private SingletonHolder() {
                }
            }


            public static Max getInstance() {
                return SingletonHolder.instance;
            }
        }

        public static class SingletonHolder {
            private static Reward instance = new Reward();

            private SingletonHolder() {
            }
        }

        public static Reward getInstance() {
            return SingletonHolder.instance;
        }
    }

    public enum AdChannel {
        Max,
        Facebook,
        Pangle
    }

    /**
     * location defaults to Bottom, while space and refreshSeconds default to 0; nothing here
     * enforces non-negative values.
     */
    public static class Banner {

        private Banner() {
        }

        public enum Location {
            Top,
            Bottom
        }

        // Banner Ad Unit
        public String adUnitId = null;
        public String adUnitId2 = null;
        public String amazonUuid = null;

        public int space = 0;

        //控制banner显示的位置
        public Banner.Location location = Location.Bottom;

        public int refreshSeconds = 0;

        public static class SingletonHolder {
            private static Banner instance = new Banner();

            private SingletonHolder() {
            }
        }

        public static Banner getInstance() {
            return SingletonHolder.instance;
        }
    }

    //mrec广告
    public static class Mrecs {
        private Mrecs() {
        }

        /**
         * This is a separate enum from Banner.Location despite the same constants, so values of
         * one cannot be assigned to the other.
         */
        public enum Location {
            Top,
            Bottom
        }

        // Mrecs Ad Unit
        public String adUnitId = null;
        public String adUnitId2 = null;


        /**
         * Defaults to 0; unlike Banner, Mrecs has no refreshSeconds field.
         */
        public int space = 0;

        //控制mrecs显示的位置
        public Mrecs.Location location = Mrecs.Location.Bottom;

        public static class SingletonHolder {
            private static Mrecs instance = new Mrecs();

            private SingletonHolder() {
            }
        }

        public static Mrecs getInstance() {
            return SingletonHolder.instance;
        }
    }
}
