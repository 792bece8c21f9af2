/*
 * Fixed download and cache settings, returned as constants from static methods with no state or
 * lookup.
 */
package com.hs.adx.common.source.config;

public class SourceConfig {

    private static final String TAG = "SourceConfig";

    /**
     * 是否开启分片下载
     */
    public static boolean openSliceDownload() {
        // Always false, so slice-based downloading is off for any caller that checks it.
        return false;
    }

    /**
     * 缓存过期时间（毫秒），1小时
     */
    public static long getSourceExpireTimeDay() {
        // 60 * 60 * 1000 = 3,600,000 ms.
        return 60 * 60 * 1000L;
    }

    /**
     * 离线缓存过期时间（毫秒），7天
     */
    public static long getOfflineExpireTime() {
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms; the `L` on the last factor makes the product a
        // long.
        return 7 * 24 * 60 * 60 * 1000L;
    }

    /**
     * 分片下载 最小分片大小
     */
    public static long minSliceLength() {
        // 2 * 1024 * 1024 = 2,097,152 bytes.
        return 2 * 1024 * 1024L;
    }


    /**
     * 分片下载 最大分片个数
     */
    public static int maxSliceCount() {
        return 4;
    }

    /**
     * httpConnection 链接超时
     */
    public static int connectTimeout() {
        // 30,000 ms, the same as `rwTimeout`.
        return 30 * 1000;
    }

    /**
     * httpConnection rw超时
     */
    public static int rwTimeout() {
        return 30 * 1000;
    }


    /**
     * httpConnection 链接池个数
     */
    public static int maxConnectionPool() {
        return 5;
    }

    /**
     * thread 线程池最大个数
     */
    public static int maxThreadCore() {
        return 4;
    }

    /**
     * 最大重试次数
     */
    public static int maxRetryCount() {
        return 2;
    }

    /**
     * 最大图片缓存个数
     */
    public static int maxPicCount() {
        return 5;
    }

    /**
     * 最大视频缓存个数
     */
    public static int maxVideoCount() {
        return 2;
    }
}
