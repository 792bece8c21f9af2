package com.sollalio.ad.business.manager.max.corridor;

/**
 * @desc 广告位走廊楼层辅助类
 * 根据 系数的楼层设计，返回楼层的ceiling的值
 */
public class CorridorLevelHelper {

    private static final String TAG = "CorridorLevelHelper";



    /**
     * 通过 banner 系统入口传递过来的收益值区分楼层，来确定楼层上限值，以此来更新走廊值
     * <p>
     * 详细如下：
     * <ul>
     *     <li>  0 ~ 0.01  返回  0.1</li>
     *     <li>  0.01 ~ 0.02 返回 0.2</li>
     *     <li>  0.02 ~ 0.03 返回 0.3</li>
     *     <li>  0.03 ~ 0.04 返回 0.4</li>
     *     <li>  0.04 ~ 0.05 返回 0.5</li>
     *     <li>  0.05 ~ 0.06 返回 0.6</li>
     *     <li>  0.06 ~ 0.07 返回 0.7</li>
     *     <li>  0.07 ~ 0.08 返回 0.8</li>
     *     <li>  0.08 ~ 0.09 返回 0.9</li>
     *     <li>  0.09 ~ 0.1 返回 1.0</li>
     *     <li>  0.1 ~ 0.5 返回 1.5</li>
     *     <li>  0.5 ~ 1 返回 2</li>
     *     <li>  1 ~ 2 返回 4</li>
     *     <li>  2 ~ 3 返回 6</li>
     *     <li>  3 ~ 4 返回 8</li>
     *     <li>  4 ~ 5 返回 10</li>
     *     <li>  其它 返回 -1</li>
     * </ul>
     *
     * @param revenue revenue 值
     * @return 楼层上限值，不在任何楼层内时返回 -1
     */
    public static double getBannerCorridorCeilingLevelByEcpm(double revenue) {

        // Each band includes its lower bound and excludes its upper bound, so 0.01 returns 0.2,
        // not 0.1. Above 0.1 the bands widen: 0.3 returns 1.5. Zero, negative values, 5 and above,
        // and NaN all fall through to -1.
        if (0 < revenue && revenue < 0.01) {
            return 0.1;
        } else if (0.01 <= revenue && revenue < 0.02) {
            return 0.2;
        } else if (0.02 <= revenue && revenue < 0.03) {
            return 0.3;
        } else if (0.03 <= revenue && revenue < 0.04) {
            return 0.4;
        } else if (0.04 <= revenue && revenue < 0.05) {
            return 0.5;
        } else if (0.05 <= revenue && revenue < 0.06) {
            return 0.6;
        } else if (0.06 <= revenue && revenue < 0.07) {
            return 0.7;
        } else if (0.07 <= revenue && revenue < 0.08) {
            return 0.8;
        } else if (0.08 <= revenue && revenue < 0.09) {
            return 0.9;
        } else if (0.09 <= revenue && revenue < 0.1) {
            return 1.0;
        } else if (0.1 <= revenue && revenue < 0.5) {
            return 1.5;
        } else if (0.5 <= revenue && revenue < 1) {
            return 2.0;
        } else if (1 <= revenue && revenue < 2) {
            return 4.0;
        } else if (2 <= revenue && revenue < 3) {
            return 6.0;
        } else if (3 <= revenue && revenue < 4) {
            return 8.0;
        } else if (4 <= revenue && revenue < 5) {
            return 10;
        } else {
            // -1 is the out-of-range result, so callers must check for it before using the value
            // as a ceiling.
            return -1;
        }
    }


}
