/*
 * Holds one ad's settings as public mutable fields: platform, ad type, unit and network ids,
 * revenue, and four per-format sections. Each section class has a private constructor and a static
 * defaults() that returns one lazily built shared instance from its holder class. A config's own
 * banner, mrecs, interstitial and reward fields are new objects. The button and mode objects
 * inside the interstitial and reward sections start as the shared defaults, so, until one is
 * reassigned, writing through it reaches every config.
 */
package com.fenletra.sdk.common.wadconfig;

import androidx.annotation.Keep;

/**
 * Mutable ad configuration with public fields. Each nested section starts as a fresh instance
 * owned by that config.
 */
@Keep
public class AdqWAdConfig {

    public String adCreateId;

    public String adCreateReviewId;

    public double adRevenue;
    /**
     * Starts as "max", one of the two platform strings that BaseAdVoiceMute matches, ignoring
     * case, when choosing mute hooks.
     */
    public String platformType = "max";
    public AdType adType = AdType.interstitialAd;
    public String adUnitId = null;
    public String networkName = null;
    public String networkPlacement = null;
    public String ironsSourceAppkey = "";
    public String adxDspName = "";

    /**
     * Every new AdqWAdConfig gets its own four section objects. Writing a field such as
     * banner.width changes it only for that config. The constructors are private, so only
     * AdqWAdConfig creates these objects.
     */
    public BannerConfig banner = new BannerConfig();
    public MrecsConfig mrecs = new MrecsConfig();
    public InterstitialConfig interstitial = new InterstitialConfig();
    public RewardConfig reward = new RewardConfig();

    /**
     * Returns a fixed string that does not depend on any instance field.
     */
    public static String getSdkVersion() {
        return "ADQ_AdSDK_BASE_V1.0";
    }

    public static class InterstitialConfig {
        public String adUnitId = "";
        public String placement = "";
        /**
         * Both fields start as the single holder instances, so every InterstitialConfig shares
         * them. Setting interstitial.closeButton.text on one config changes it for all.
         */
        public CloseButtonConfig closeButton = CloseButtonConfig.defaults();
        public CloseModeConfig closeMode = CloseModeConfig.defaults();

        private InterstitialConfig() {
        }

        public static class CloseModeConfig {
            public String mode = null;
            public String text = null;
            public boolean enabled = false;

            private CloseModeConfig() {
            }

            public static CloseModeConfig defaults() {
                return CloseModeConfig.CloseModeConfigHolder.get();
            }

            /**
             * The JVM initializes a nested class on first use, so INSTANCE is built on the first
             * get() call and the same object is returned afterwards. Nothing shown reassigns it.
             */
            public abstract static class CloseModeConfigHolder {
                private static CloseModeConfig INSTANCE = new CloseModeConfig();

                public static CloseModeConfig get() {
                    return INSTANCE;
                }
            }
        }

        public static class CloseButtonConfig {
            public String text = null;
            public String imageUrl = null;
            public boolean enabled = false;

            private CloseButtonConfig() {
            }

            public static CloseButtonConfig defaults() {
                return CloseButtonConfig.CloseButtonConfigHolder.get();
            }

            public abstract static class CloseButtonConfigHolder {
                private static CloseButtonConfig INSTANCE = new CloseButtonConfig();

                public static CloseButtonConfig get() {
                    return INSTANCE;
                }
            }
        }

        /**
         * Returns the shared instance, not a copy, so a write through it changes what every later
         * defaults() caller sees. The interstitial field of each config is built with new instead.
         */
        public static InterstitialConfig defaults() {
            return InterstitialConfig.InterstitialConfigHolder.get();
        }

        public abstract static class InterstitialConfigHolder {
            private static InterstitialConfig INSTANCE = new InterstitialConfig();

            public static InterstitialConfig get() {
                return INSTANCE;
            }
        }
    }

    public static class RewardConfig {
        public String adUnitId = "";
        public String placement = "";
        /**
         * Like the interstitial buttons, these start as shared holder instances, so edits to
         * reward.rewardButton or reward.rewardMode are seen by every RewardConfig.
         */
        public RewardButtonConfig rewardButton = RewardButtonConfig.defaults();
        public RewardModeConfig rewardMode = RewardModeConfig.defaults();

        private RewardConfig() {
        }

        public static class RewardModeConfig {
            public String mode = null;
            public String text = null;
            public boolean enabled = false;

            private RewardModeConfig() {
            }

            public static RewardModeConfig defaults() {
                return RewardModeConfig.RewardModeConfigHolder.get();
            }

            public abstract static class RewardModeConfigHolder {
                private static RewardModeConfig INSTANCE = new RewardModeConfig();

                public static RewardModeConfig get() {
                    return INSTANCE;
                }
            }
        }

        public static class RewardButtonConfig {
            public String label = null;
            public String icon = null;
            public boolean enabled = false;

            private RewardButtonConfig() {
            }

            public static RewardButtonConfig defaults() {
                return RewardButtonConfig.RewardButtonConfigHolder.get();
            }

            public abstract static class RewardButtonConfigHolder {
                private static RewardButtonConfig INSTANCE = new RewardButtonConfig();

                public static RewardButtonConfig get() {
                    return INSTANCE;
                }
            }
        }

        /**
         * Same sharing as InterstitialConfig.defaults(): one RewardConfig for all callers.
         */
        public static RewardConfig defaults() {
            return RewardConfig.RewardConfigHolder.get();
        }

        public abstract static class RewardConfigHolder {
            private static RewardConfig INSTANCE = new RewardConfig();

            public static RewardConfig get() {
                return INSTANCE;
            }
        }
    }

    public static class MrecsConfig {
        public String adUnitId = null;
        public String placement = null;
        public int width = 0;
        public MrecsPosition position = MrecsPosition.Bottom;

        private MrecsConfig() {
        }

        public enum MrecsPosition {
            Top, Bottom,
        }

        /**
         * Shared instance again. The mrecs field of each config is a separate object made with
         * new.
         */
        public static MrecsConfig defaults() {
            return MrecsConfig.MrecsConfigHolder.get();
        }

        public abstract static class MrecsConfigHolder {
            private static MrecsConfig INSTANCE = new MrecsConfig();

            public static MrecsConfig get() {
                return INSTANCE;
            }
        }
    }

    public static class BannerConfig {
        public String adUnitId = null;
        public String placement = null;
        public String name = null;
        public int width = 0;
        public BannerPosition position = BannerPosition.Bottom;
        public int height = 0;

        private BannerConfig() {
        }

        public enum BannerPosition {
            Top, Bottom,
        }

        /**
         * Width and height start at zero and position at Bottom. defaults() returns one shared
         * BannerConfig, separate from each config's banner field.
         */
        public static BannerConfig defaults() {
            return BannerConfig.BannerConfigHolder.get();
        }

        public abstract static class BannerConfigHolder {
            private static BannerConfig INSTANCE = new BannerConfig();

            public static BannerConfig get() {
                return INSTANCE;
            }
        }
    }

    /**
     * The adType field above starts at interstitialAd.
     */
    @Keep
    public enum AdType {
        bannerAd,
        interstitialAd,
        rewardAd,
        mrecsAd,
    }

    @Keep
    public enum AdChannel {
        Max, Facebook, Pangle,
    }
}
