/*
 * Holds seven ad configuration version strings in one process-wide static snapshot.
 * initConfigVersion builds an immutable ConfigVersions from its arguments and replaces the
 * snapshot, each per-field getter reads one field from it, and clear drops it. The per-field
 * getters return an empty string both before any init and after clear, so their callers never
 * receive null. getConfigVersions instead hands back the raw reference, which is null in those
 * same states.
 */
package com.sollalio.ad.nasa.platform;

/**
 * 广告配置版本号管理类
 * 管理7个广告配置版本号，按照广告类型分组：
 * - 横幅广告：1个配置
 * - 插页广告：3个配置（广告、加载、展示）
 * - 激励广告：3个配置（广告、加载、展示）
 *
 */
public class NasaConfigVersion {

    /**
     * 配置版本信息类
     * 包含所有7个广告配置的版本号，null 会被替换为空字符串
     */
    public static class ConfigVersions {
        public final String bannerAdConfig;
        public final String insertAdConfig;
        public final String insertLoadConfig;
        public final String insertShowConfig;
        public final String rewardAdConfig;
        public final String rewardLoadConfig;
        public final String rewardShowConfig;

        /**
         * Each null argument is stored as an empty string, so every field of a constructed
         * instance is non-null; for example, passing null for rewardShowConfig leaves
         * rewardShowConfig equal to "".
         */
        public ConfigVersions(String bannerAdConfig, String insertAdConfig,
                            String insertLoadConfig, String insertShowConfig,
                            String rewardAdConfig, String rewardLoadConfig,
                            String rewardShowConfig) {
            this.bannerAdConfig = bannerAdConfig != null ? bannerAdConfig : "";
            this.insertAdConfig = insertAdConfig != null ? insertAdConfig : "";
            this.insertLoadConfig = insertLoadConfig != null ? insertLoadConfig : "";
            this.insertShowConfig = insertShowConfig != null ? insertShowConfig : "";
            this.rewardAdConfig = rewardAdConfig != null ? rewardAdConfig : "";
            this.rewardLoadConfig = rewardLoadConfig != null ? rewardLoadConfig : "";
            this.rewardShowConfig = rewardShowConfig != null ? rewardShowConfig : "";
        }
    }

    /**
     * Current snapshot, null until initConfigVersion runs and null again after clear; this is the
     * state every per-field getter guards against.
     */
    private static ConfigVersions configVersions;

    /**
     * 初始化配置版本号
     *
     * @param bannerAdConfig 横幅广告配置版本
     * @param insertAdConfig 插页广告配置版本
     * @param insertLoadConfig 插页广告加载配置版本
     * @param insertShowConfig 插页广告展示配置版本
     * @param rewardAdConfig 激励广告配置版本
     * @param rewardLoadConfig 激励广告加载配置版本
     * @param rewardShowConfig 激励广告展示配置版本
     */
    public static void initConfigVersion(String bannerAdConfig, String insertAdConfig,
                                        String insertLoadConfig, String insertShowConfig,
                                        String rewardAdConfig, String rewardLoadConfig,
                                        String rewardShowConfig) {
        // Builds a fresh instance instead of mutating fields, so a reference obtained earlier from
        // getConfigVersions keeps the old values after a re-init.
        configVersions = new ConfigVersions(bannerAdConfig, insertAdConfig, insertLoadConfig,
                                          insertShowConfig, rewardAdConfig, rewardLoadConfig,
                                          rewardShowConfig);
    }

    /**
     * 获取横幅广告配置版本
     * @return 横幅广告配置版本
     */
    public static String getBannerAdConfigVersion() {
        // Falls back to an empty string when no snapshot exists, the same pattern the other six
        // getters follow.
        return configVersions != null ? configVersions.bannerAdConfig : "";
    }

    /**
     * 获取插页广告配置版本
     * @return 插页广告配置版本
     */
    public static String getInsertAdConfigVersion() {
        return configVersions != null ? configVersions.insertAdConfig : "";
    }

    /**
     * 获取插页广告加载配置版本
     * @return 插页广告加载配置版本
     */
    public static String getInsertLoadConfigVersion() {
        return configVersions != null ? configVersions.insertLoadConfig : "";
    }

    /**
     * 获取插页广告展示配置版本
     * @return 插页广告展示配置版本
     */
    public static String getInsertShowConfigVersion() {
        return configVersions != null ? configVersions.insertShowConfig : "";
    }

    /**
     * 获取激励广告配置版本
     * @return 激励广告配置版本
     */
    public static String getRewardAdConfigVersion() {
        return configVersions != null ? configVersions.rewardAdConfig : "";
    }

    /**
     * 获取激励广告加载配置版本
     * @return 激励广告加载配置版本
     */
    public static String getRewardLoadConfigVersion() {
        return configVersions != null ? configVersions.rewardLoadConfig : "";
    }

    /**
     * 获取激励广告展示配置版本
     * @return 激励广告展示配置版本
     */
    public static String getRewardShowConfigVersion() {
        return configVersions != null ? configVersions.rewardShowConfig : "";
    }

    /**
     * 获取完整的配置版本信息
     * @return ConfigVersions对象
     */
    public static ConfigVersions getConfigVersions() {
        // Unlike the per-field getters, this returns null before init or after clear, so callers
        // must check it before reading fields.
        return configVersions;
    }

    /**
     * 清除所有配置版本信息
     */
    public static void clear() {
        // After this, all seven getters return "" again and getConfigVersions returns null until
        // the next initConfigVersion.
        configVersions = null;
    }
}
